package com.galnezo.dub.ui.adapter;

/**
 * Told by CommentAdapter3 when the dialog an item opens is shown and dismissed.
 */
public interface PlayerListener {
    void onShow();

    void onDismiss();
}
