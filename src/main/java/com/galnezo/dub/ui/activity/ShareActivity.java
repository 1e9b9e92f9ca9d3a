/*
 * Shows the share dialog for the text that launch puts under Intent.EXTRA_TEXT, and closes itself
 * when that dialog is dismissed or the sa_aeZ6 view is tapped.
 */
package com.galnezo.dub.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.ui.dialogs.ShareDialog;

/**
 * Shares a title's text through the share dialog and closes with it.
 */
public class ShareActivity extends AaaActivity {

    /**
     * onCreate reads shareText back from this same EXTRA_TEXT key, so both sides must keep using
     * it.
     */
    public static void launch(Activity activity, String shareText) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.testachievelngth;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.sa_aeZ6).setOnClickListener(v -> finish());
        ShareDialog dialog = new ShareDialog(this, getIntent().getStringExtra(Intent.EXTRA_TEXT), "", "", 0);
        // Without this listener the activity would stay open with nothing on it once the dialog
        // went away.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
