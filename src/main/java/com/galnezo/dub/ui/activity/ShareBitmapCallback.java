/*
 * Receives a loaded bitmap for an Hwz1Activity, shows it in a DownloadDialog whose buttons
 * ShareDialogListener handles, stores a flag and reports a metric. The activity and the two ids
 * are kept here so the listener can read them through this object.
 */
package com.galnezo.dub.ui.activity;

import android.graphics.Bitmap;

import com.galnezo.dub.ui.dialogs.DownloadDialog;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.StringConstants;

class ShareBitmapCallback implements BitmapLoader.BitmapCallback {
    final Hwz1Activity activity;
    final String primaryId;
    final String fallbackId;

    ShareBitmapCallback(final Hwz1Activity activity, final String primaryId, final String fallbackId) {
        this.activity = activity;
        this.primaryId = primaryId;
        this.fallbackId = fallbackId;
    }

    @Override
    public void onBitmapLoaded(Bitmap resource) {
        DownloadDialog dialog = new DownloadDialog(activity, resource);
        // The listener is given this callback so it can later reach the activity and both ids.
        dialog.setListener(new ShareDialogListener(this));
        dialog.show();
        // Stores true under a preference key once the dialog is shown. onFail does nothing, so a
        // failed load shows no dialog and stores nothing.
        ChannelHelper.putBoolean3(activity, StringConstants.encodedText95, true);
        EventReporter.reportMetrics("1", "", ConfigHelper.decryptAesEcb("", ""), "", "3", 0L, 0,  0, 0, 0);
    }

    @Override
    public void onFail() {
    }
}
