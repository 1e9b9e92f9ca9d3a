/*
 * Tests EpisodeListActivity opened the way IntentNavigator.launchEpisode opens it from a search
 * result. The title's detail is faked through FakeServer before open() runs. One test switches
 * seasons through the popup picker and taps an episode, expecting I3n1Activity to start with that
 * season and episode in its PlaybackParams, and the list to finish. The other gives the server no
 * answer and expects the retry view, with the season button gone.
 */
package com.galnezo.dub.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.event.PlaybackParams;
import com.galnezo.dub.ui.activity.EpisodeListActivity;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.IntentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A series' episode list with its season picker, opened from a search result. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickingASeasonAndAnEpisodePlaysIt() throws Exception {
        FakeServer.answer("fetchVideoDetail", FakeServer.title("m1", "Film"));
        EpisodeListActivity activity = open();
        assertTrue(Screens.texts(activity).contains("Film"));
        // the last season comes first
        assertTrue(Screens.texts(activity).contains("Episode 2-3"));

        activity.findViewById(R.id.btn_aeS1).performClick();
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        ListView seasons = popup.getContentView().findViewById(R.id.rv_aIJ7);
        // The popup offers two seasons. Item 0 switches the list to episodes of season 1, shown as
        // Episode 1-2.
        assertEquals(2, seasons.getCount());
        Shadows.shadowOf(seasons).performItemClick(0);
        Screens.idle();
        assertTrue(Screens.texts(activity).contains("Episode 1-2"));

        RecyclerView episodes = activity.findViewById(R.id.iv_aHm1);
        // Taps the second episode of season 1. The params below must carry episode id 12 for it.
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(I3n1Activity.class.getName(), next.getComponent().getClassName());
        // The extra key is read through the same ConfigHelper.decryptAesEcb call instead of being
        // written out.
        PlaybackParams params = (PlaybackParams) next.getSerializableExtra(ConfigHelper.decryptAesEcb("", ""));
        assertEquals("m1", params.getMovieId());
        assertEquals("1", params.getSeason_id());
        assertEquals("12", params.getid());
        // The list finishes itself once playback starts.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerOffersRetry() throws Exception {
        // With no arguments, no answer is arranged for the detail request, and the screen must
        // fall back to its retry state.
        FakeServer.answer();
        EpisodeListActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_aca9).getVisibility());
        // The season button is hidden when loading fails, since there are no seasons to pick.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_aeS1).getVisibility());
    }

    // as a search result's "more episodes" opens it
    private EpisodeListActivity open() throws Exception {
        // A plain set-up Activity stands in for the results screen, since launchEpisode only needs
        // a context to start from.
        Activity results = Robolectric.setupActivity(Activity.class);
        IntentNavigator.launchEpisode(results, "m1", "Film", 2, "film");
        Intent intent = Shadows.shadowOf(results).getNextStartedActivity();
        EpisodeListActivity activity = Screens.open(EpisodeListActivity.class, intent);
        Screens.settle();
        return activity;
    }
}
