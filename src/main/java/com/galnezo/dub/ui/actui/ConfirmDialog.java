/*
 * Builds one AlertDialog in the constructor and only shows it later; OK calls the listener's
 * onConfirm, while Cancel has no handler and just closes the dialog.
 */
package com.galnezo.dub.ui.actui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.galnezo.dub.util.ConfigHelper;

/**
 * Prompt with confirm and cancel; confirm goes to the OnConfirmListener.
 */
public class ConfirmDialog {

    private final AlertDialog dialog;

    public ConfirmDialog(Context context, OnConfirmListener listener) {
        // The listener must not be null, since the OK handler calls it without a check.
        dialog = new AlertDialog.Builder(context)
                .setMessage(ConfigHelper.decryptAesEcb("", ""))
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
