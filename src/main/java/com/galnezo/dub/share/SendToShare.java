/*
 * Starts an ACTION_SENDTO intent for a configured URI, carrying the subject and body under a
 * configured extra key. Any exception is swallowed, so a failed share has no visible effect.
 */
package com.galnezo.dub.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galnezo.dub.util.ConfigHelper;

/**
 * Shares the subject and body through an ACTION_SENDTO intent.
 */
public class SendToShare implements ShareAction {

    @Override
    public void send(Activity activity, ShareContent content) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The target URI and the extra key are both fetched from ConfigHelper on every call
            // rather than held in fields.
            String targetUri = ConfigHelper.decryptAesEcb("", "");
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(targetUri));
            // String concatenation turns a null subject or body into the text "null" instead of
            // throwing.
            String subjectAndBody = content.getSubject() + "\n" + content.getBody();
            String bodyKey = ConfigHelper.decryptAesEcb("", "");
            intent.putExtra(bodyKey, subjectAndBody);
            activity.startActivityForResult(intent, 0x100);
        } catch (Exception e) {
            // failures are ignored
        }
    }
}
