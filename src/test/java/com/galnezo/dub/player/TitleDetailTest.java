/*
 * Opens the player activity as a home-feed card does, with FakeServer answering only
 * fetchVideoDetail, and checks what the detail shows. That covers the episode row and its text
 * size, the info, download and comment panels that share panel_container, and the favourite toggle
 * kept in MovieRecordManager. It also checks the retry state when every call fails. openFromCard
 * takes the intent IntentNavigator started, opens it through Screens.open, and settles so the
 * posted answer arrives before anything is read.
 */
package com.galnezo.dub.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.IntentNavigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A title opened from a card shows its episodes, its info and its comments. */
@RunWith(RobolectricTestRunner.class)
public class TitleDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "xhdpi")
    public void titleFromACardShowsItsEpisodesInfoAndComments() throws Exception {
        FakeServer.answer("fetchVideoDetail", FakeServer.title("m1", "Film"));
        I3n1Activity activity = openFromCard();
        View panel = activity.findViewById(R.id.panel_container);
        // the last season's first episode leads the episode row, in its layout's 13sp
        assertTrue(Screens.texts(activity).contains("Episode 2-1"));
        ArrayList<View> episode = new ArrayList<>();
        // Collects every view whose text holds that string, and the first one is read as the
        // episode's label.
        activity.getWindow().getDecorView().findViewsWithText(episode, "Episode 2-1", View.FIND_VIEWS_WITH_TEXT);
        // xhdpi has a density of 2, so at the default font scale 13sp is 26 px, matched within
        // half a pixel.
        float sp13 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, activity.getResources().getDisplayMetrics());
        assertEquals(sp13, ((TextView) episode.get(0)).getTextSize(), 0.5f);
        // a download's progress, posted as the download service posts it, reaches the episode row's listener
        DownloadFileBean progress = new DownloadFileBean();
        progress.movieId = "m1";
        // Message.obtain fills what, arg1, arg2 and obj in that order. No assertion follows, so
        // the post only has to go through without an error.
        EventBus.getDefault().post(Message.obtain(null, 16, 1002, 0, progress));

        activity.findViewById(R.id.info_button).performClick();
        Screens.idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        List<String> info = Screens.texts(panel);
        // The info panel shows the description and the rate set by FakeServer.title.
        assertTrue(info.contains("About Film") && info.contains("8.1"));

        activity.findViewById(R.id.download_button).performClick();
        Screens.idle();
        // The download panel lists the same episodes.
        assertTrue(Screens.texts(panel).contains("Episode 2-1"));

        // comments come from the server: unreachable, the panel shows its empty state
        activity.findViewById(R.id.comment_button).performClick();
        // Settling lets the failing comment request finish before the panel is read.
        Screens.settle();
        assertTrue(Screens.texts(panel).contains(activity.getString(R.string.empty)));

        activity.onBackPressed();
        // Back closes the open panel first and leaves the activity running.
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void favouriteButtonKeepsTheTitle() throws Exception {
        FakeServer.answer("fetchVideoDetail", FakeServer.title("m1", "Film"));
        I3n1Activity activity = openFromCard();
        activity.findViewById(R.id.favorite_button).performClick();
        // kept under the title id joined to its kind (3), as the player and the info panel both read it
        String key = "m1" + ConfigHelper.decryptAesEcb("", "") + 3;
        assertTrue(MovieRecordManager.getInstance().hasHistoryRecord(key));
        // A second click removes the record, so the button toggles.
        activity.findViewById(R.id.favorite_button).performClick();
        assertFalse(MovieRecordManager.getInstance().hasHistoryRecord(key));
    }

    @Test
    public void unreachableServerShowsRetryAndNoPanels() throws Exception {
        FakeServer.answer();
        I3n1Activity activity = openFromCard();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.retry_button).getVisibility());
        activity.findViewById(R.id.info_button).performClick();
        activity.findViewById(R.id.download_button).performClick();
        // Neither button opens a panel while the detail is missing.
        assertEquals(View.GONE, activity.findViewById(R.id.panel_container).getVisibility());
    }

    // as a home-feed card opens a title
    private I3n1Activity openFromCard() throws Exception {
        // The same launch arguments as PlayerTest's server tests use.
        IntentNavigator.launchVideoPlayerAndFinish(app, "m1", "", "", 9, 1, "Film", 5, "", "", false);
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        I3n1Activity activity = Screens.open(I3n1Activity.class, intent);
        Screens.settle();
        return activity;
    }
}
