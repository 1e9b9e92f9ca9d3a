/*
 * Builds a plain-text share aimed at one package and starts it for a result. The text is the
 * subject and body joined by a newline, and one boolean extra goes under a key from ConfigHelper.
 * Any exception clears the shared sharingAvailable flag and shows a long toast instead.
 */
package com.galnezo.dub.share;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.TextHelper;

/**
 * Shares the subject and body as text through a SEND_MULTIPLE intent to a configured package.
 */
public class MultiSendShare implements ShareAction {

    @Override
    public void send(Activity activity, ShareContent content) {
        try {
            // Returns quietly when there is no activity or it is finishing, so no intent is
            // started from a screen that is going away.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Intent intent = new Intent();
            // Reads the static getBundleId field, which was fixed when ShareIntents loaded. It
            // does not call the getBundleId() method, which asks the brand manager on each call.
            intent.setPackage(ShareIntents.getBundleId);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            String body = content.getSubject() + "\n" + content.getBody();
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.putExtra(ConfigHelper.decryptAesEcb("", ""), true);
            intent.setType("text/plain");
            // Request code 0x100 (256) is what the activity receives back in onActivityResult.
            activity.startActivityForResult(intent, 0x100);
        } catch (Exception e) {
            // Clearing the flag marks sharing as unavailable. The toast text is config string 992
            // formatted with a configured placeholder.
            PrefKeys.sharingAvailable = false;
            String template = ConfigHelper.getInstance().getStringByIndex(992);
            String placeholder = ConfigHelper.decryptAesEcb("", "");
            String message = TextHelper.formatText(template, placeholder);
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
