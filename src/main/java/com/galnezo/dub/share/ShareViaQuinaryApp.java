/*
 * Builds a plain-text ACTION_SEND for the app named by ShareIntents.quinaryPackageName and
 * launches it for a result. An unusable activity or a missing app stops the send early, and any
 * exception becomes a toast.
 */
package com.galnezo.dub.share;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.TextHelper;

public class ShareViaQuinaryApp implements ShareAction {

    /**
     * Sends a share message using the provided activity context and share content.
     *
     * @param parentWeakReference The activity used to launch the share intent.
     * @param content The content to be shared.
     */
    @Override
    public void send(Activity parentWeakReference, ShareContent content) {
        try {
            if (parentWeakReference == null || parentWeakReference.isFinishing()) return;
            // The installation check runs before the text is built, so a missing app costs only a
            // short toast and leaves the shared flag as it was.
            if (!ShareIntents.isPackageAvailable(parentWeakReference, ShareIntents.quinaryPackageName)) {
                Toast.makeText(parentWeakReference, StringUtils.decryptAesEcb("", "") + "" + StringUtils.decryptAesEcb("", ""), Toast.LENGTH_SHORT).show();
                return;
            }
            // Subject and body are joined with one newline: "Sale" and "Today" yield
            // "Sale\nToday". A null part appears as "null".
            String mainString = content.getSubject() + "\n" + content.getBody();
            Intent shareIntent = new Intent();
            shareIntent.setPackage(ShareIntents.quinaryPackageName);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, mainString);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            parentWeakReference.startActivityForResult(shareIntent, PrefKeys.SHARE_REQUEST_CODE);
        } catch (Exception ex) {
            // Catches failures from reading content or launching the activity. It sets the shared
            // flag false so other code can see that sharing failed, then shows a long toast.
            PrefKeys.sharingAvailable = false;
            String formattedString = TextHelper.formatText(StringUtils.getInstance().getStringByIndex(992), StringUtils.decryptAesEcb("", ""));
            Toast.makeText(parentWeakReference, formattedString, Toast.LENGTH_LONG).show();
        }
    }

}
