/*
 * Builds an ACTION_SENDTO intent with a mailto URI so that only mail apps can answer it, and
 * starts it for a result with the shared share request code. Any exception, such as no mail app
 * being installed, clears the static sharingAvailable flag and shows a long toast.
 */
package com.galnezo.dub.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.TextHelper;

/**
 * Opens a new e-mail with the share subject and body.
 */
public class EmailShare implements ShareAction {

    @Override
    public void send(Activity activity, ShareContent content) {
        try {
            // A missing or closing activity returns silently, with no toast.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, content.getSubject());
            intent.putExtra(Intent.EXTRA_TEXT, content.getBody());
            activity.startActivityForResult(intent, PrefKeys.SHARE_REQUEST_CODE);
        } catch (Exception e) {
            PrefKeys.sharingAvailable = false;
            String message = TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(992), ConfigHelper.decryptAesEcb("", ""));
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
