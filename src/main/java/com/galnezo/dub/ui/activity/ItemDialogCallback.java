/*
 * Answers the ad prompt raised by ItemClickListener: rejecting repeats the listener's remaining
 * steps and plays the stored position, while accepting only resumes the paused playback.
 */
package com.galnezo.dub.ui.activity;

import com.galnezo.dub.ui.dialogs.ConfirmDialog3;

class ItemDialogCallback implements ConfirmDialog3.ActionListener {
    final ItemClickListener listener;
    final int position;

    ItemDialogCallback(ItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onReject() {
        // Unlike the direct path in ItemClickListener, no watch-ratio event is logged here before
        // progress is reported.
        listener.activity.reportProgress(126);
        if (listener.activity.episodeFragment2 != null) {
            listener.activity.seasonKey = listener.activity.episodeFragment2.currentSeason;
        }
        ItemClickListener outer = listener;
        outer.activity.playEpisode(position, outer.bean, outer.activity.episodeAdapter.getItems());
    }

    @Override
    public void onAccept() {
        listener.activity.startPlayback();
    }
}
