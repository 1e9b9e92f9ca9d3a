/*
 * Sends the subject and body as plain text to ShareIntents.primaryPackage and starts it for a
 * result. It first asks ShareIntents whether that package is available, and shows a short toast
 * and stops when it is reported missing. Any exception clears the shared sharingAvailable flag and
 * shows a long toast built from config string 992, the same way MultiSendShare does.
 */
package com.galnezo.dub.share;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.TextHelper;

/**
 * Shares the subject and body as plain text with a single configured package.
 */
public class SinglePackageShare implements ShareAction {

    @Override
    public void send(Activity activity, ShareContent content) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            boolean installed;
            // Availability comes from ShareIntents.isPackageAvailable, so whatever that method
            // reports decides whether the share goes ahead.
            installed = ShareIntents.isPackageAvailable(activity, ShareIntents.primaryPackage);
            if (!installed) {
                String messageStart = ConfigHelper.decryptAesEcb("", "");
                String messageEnd = ConfigHelper.decryptAesEcb("", "");
                // The notice is simply the two configured parts joined together; the middle ""
                // adds nothing.
                String notice = messageStart + "" + messageEnd;
                Toast.makeText(activity, notice, Toast.LENGTH_SHORT).show();
                return;
            }

            // The subject and body are joined by a newline, and a null part appears as "null".
            String body = content.getSubject() + "\n" + content.getBody();
            Intent intent = new Intent();
            intent.setPackage(ShareIntents.primaryPackage);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.setType("text/plain");
            // addFlags keeps any flags already set and only adds NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uses the same request code 0x100 (256) as MultiSendShare, so results from both
            // arrive under one code.
            activity.startActivityForResult(intent, 0x100);
        } catch (Exception e) {
            // Marks sharing as unavailable before the failure toast, so other code reading
            // PrefKeys.sharingAvailable sees the failure.
            PrefKeys.sharingAvailable = false;
            String template = ConfigHelper.getInstance().getStringByIndex(992);
            String placeholder = ConfigHelper.decryptAesEcb("", "");
            String message = TextHelper.formatText(template, placeholder);
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
