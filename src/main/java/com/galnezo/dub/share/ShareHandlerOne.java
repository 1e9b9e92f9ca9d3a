/*
 * Puts the subject, a newline and the body into the text of one text/plain ACTION_SEND intent. A
 * null package leaves the intent unrestricted and wraps it in a chooser titled with the subject. A
 * set package sends the intent straight to that app. Failures are handled as in EmailShare:
 * sharing is marked unavailable and a long toast is shown.
 */
package com.galnezo.dub.share;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.TextHelper;

/**
 * Shares the subject and body as plain text with the package of channel one (ShareIntents.packageB),
 * or, given no package, through the system share sheet.
 */
public class ShareHandlerOne implements ShareAction {
    private final String packageName;

    public ShareHandlerOne() {
        this(ShareIntents.packageB);
    }

    /**
     * Package-private so that subclasses in this package can choose the target;
     * ShareHandlerThirteen passes null to get the chooser.
     */
    ShareHandlerOne(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void send(Activity activity, ShareContent content) {
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(packageName);
            intent.putExtra(Intent.EXTRA_TEXT, content.getSubject() + "\n" + content.getBody());
            intent.setType("text/plain");
            activity.startActivityForResult(packageName == null ? Intent.createChooser(intent, content.getSubject()) : intent, PrefKeys.SHARE_REQUEST_CODE);
        } catch (Exception e) {
            PrefKeys.sharingAvailable = false;
            String message = TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(992), ConfigHelper.decryptAesEcb("", ""));
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
