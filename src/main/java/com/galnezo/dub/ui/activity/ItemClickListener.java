/*
 * Reacts to a tap on an episode row by pausing playback and giving the activity a chance to show
 * an ad prompt. Without a prompt, it logs the current episode's watch ratio, reports progress,
 * syncs the season and plays the tapped episode. With a prompt, ItemDialogCallback carries on from
 * the user's answer.
 */
package com.galnezo.dub.ui.activity;

import com.galnezo.dub.data.bean.VideoItemBean;
import com.galnezo.dub.ui.adapter.EpisodeDownloadAdapter;
import com.galnezo.dub.util.AnalyticsReporter;

class ItemClickListener implements EpisodeDownloadAdapter.OnPlayListener {
    final I3n1Activity activity;
    final VideoItemBean bean;

    ItemClickListener(I3n1Activity activity, VideoItemBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onPlay(int position) {
        activity.pausePlayback();
        // When a prompt is shown, playback continues from its callback instead
        if (activity.tryShowAdPrompt(new ItemDialogCallback(this, position))) {
            return;
        }
        // The watch-ratio event is logged only when both a player and a current episode exist.
        if (activity.player != null && activity.currentEpisode != null) {
            AnalyticsReporter.logRatioEvent("" + activity.currentEpisode.id, activity.player.getCurrentPosition(), activity.player.getDuration());
        }
        activity.reportProgress(126);
        // The season key is copied before playEpisode runs and is left unchanged when the fragment
        // is null.
        if (activity.episodeFragment2 != null) {
            activity.seasonKey = activity.episodeFragment2.currentSeason;
        }
        activity.playEpisode(position, bean, activity.episodeAdapter.getItems());
    }
}
