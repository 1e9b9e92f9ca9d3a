package com.galnezo.dub.share;

import android.app.Activity;

public interface ShareAction {

    /**
     * Sends a share message using the provided activity context and share content.
     *
     * @param parentWeakReference The activity used to launch the share intent.
     * @param content The content to be shared.
     */
    void send(Activity parentWeakReference, ShareContent content);
}
