/*
 * Handles the DownloadDialog buttons for ShareBitmapCallback. The positive button reports an event
 * with the primary id, or with the fallback id when the primary is empty, and opens the player for
 * the fallback id if one is set. The negative button does nothing.
 */
package com.galnezo.dub.ui.activity;

import android.text.TextUtils;

import com.galnezo.dub.ui.dialogs.DownloadDialog;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.IntentNavigator;

class ShareDialogListener implements DownloadDialog.Listener {
    final ShareBitmapCallback callback;

    ShareDialogListener(final ShareBitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPositive() {
        // For example, an empty primaryId with fallbackId "x" reports "x".
        EventReporter.reportDetailed(ConfigHelper.decryptAesEcb("", ""), "6",
            TextUtils.isEmpty(callback.primaryId) ? callback.fallbackId : callback.primaryId, "", "10", "", "", "", "", "", "", "", "2");
        // Navigation uses only fallbackId, so a dialog with just a primaryId reports the event but
        // opens nothing.
        if (!TextUtils.isEmpty(callback.fallbackId)) {
            IntentNavigator.finishOrLaunchPlayer(callback.activity, callback.fallbackId, "", "", 18, 2, "", 4, "", "", false);
        }
    }

    @Override
    public void onNegative() {
    }
}
