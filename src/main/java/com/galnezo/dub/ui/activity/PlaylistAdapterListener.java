/*
 * Bridges the comment adapter's playback callbacks to the activity: progress values, pause and
 * play pass straight through. Choosing a playlist entry pauses playback and offers an ad prompt.
 * Without a prompt, the chosen item is marked as playing and started. With a prompt,
 * PlaylistDialogCallback finishes the selection from the user's answer.
 */
package com.galnezo.dub.ui.activity;

import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.data.bean.VideoItemBean;
import com.galnezo.dub.ui.adapter.CommentAdapter3;
import com.galnezo.dub.util.AnalyticsReporter;

import java.util.List;

class PlaylistAdapterListener implements CommentAdapter3.PlaybackListener {
    final I3n1Activity activity;
    final VideoItemBean bean;

    PlaylistAdapterListener(I3n1Activity activity, VideoItemBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onProgress(int ratio) {
        activity.reportProgress(ratio);
    }

    @Override
    public void onPlayList(int position, List<EpisodeItemBean> items) {
        activity.pausePlayback();
        // When a prompt is shown, playback continues from its callback instead
        if (activity.tryShowAdPrompt(new PlaylistDialogCallback(this, items, position))) {
            return;
        }
        // Any exception is swallowed; a bad position, for example, ends the method silently with
        // playback still paused and every flag cleared.
        try {
            // Every isPlaying flag is cleared first so that only the chosen entry stays marked
            // when notifyDataSetChanged redraws the list.
            for (EpisodeItemBean bean : items) {
                bean.isPlaying = false;
            }
            if (activity.player != null && activity.currentEpisode != null) {
                AnalyticsReporter.logRatioEvent("" + activity.currentEpisode.id, activity.player.getCurrentPosition(), activity.player.getDuration());
            }
            items.get(position).isPlaying = true;
            activity.commentAdapter.notifyDataSetChanged();
            // The direct path reports 10 here, while the download list path reports 126.
            activity.reportProgress(10);
            activity.playEpisode(position, bean, items);
        } catch (Exception e) {
        }
    }

    @Override
    public void pause() {
        activity.pausePlayback();
    }

    @Override
    public void play() {
        activity.startPlayback();
    }
}
