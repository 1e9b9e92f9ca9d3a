/*
 * Answers the ad prompt raised by PlaylistAdapterListener: rejecting repeats the selection steps
 * for the stored list and position, and accepting only resumes the paused playback.
 */
package com.galnezo.dub.ui.activity;

import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.ui.dialogs.ConfirmDialog3;

import java.util.List;

class PlaylistDialogCallback implements ConfirmDialog3.ActionListener {
    final PlaylistAdapterListener listener;
    /**
     * This raw List holds EpisodeItemBean entries; each entry is cast when read, so any other
     * element type ends up in the catch below.
     */
    final List items;
    final int position;

    PlaylistDialogCallback(PlaylistAdapterListener listener, List items, int position) {
        this.listener = listener;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onReject() {
        // Unlike the direct path, no watch-ratio event is logged here; a failing cast or an
        // out-of-range position is swallowed and nothing plays.
        try {
            for (Object item : items) {
                ((EpisodeItemBean) item).isPlaying = false;
            }
            ((EpisodeItemBean) items.get(position)).isPlaying = true;
            listener.activity.commentAdapter.notifyDataSetChanged();
            listener.activity.reportProgress(10);
            PlaylistAdapterListener outer = listener;
            outer.activity.playEpisode(position, outer.bean, items);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAccept() {
        listener.activity.startPlayback();
    }
}
