/*
 * Builds a local database holding one series record and two episode tasks, binds the download
 * service into Robolectric, opens the home activity on its fourth page and checks that the Mine
 * fragment's nested download list shows the entries and that each row and header control starts
 * the expected screen. setUp runs before the test so the singletons are reset and the rows
 * inserted fresh. The test then polls until the adapter holds two items, because the database work
 * finishes on other threads.
 */
package com.galnezo.dub.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.DownloadTaskBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.dservice.mservice.DownloadService;
import com.galnezo.dub.ui.activity.CollectionActivity;
import com.galnezo.dub.ui.activity.DownloadListActivity;
import com.galnezo.dub.ui.activity.EpisodeDownloadsActivity;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.activity.Zo4iActivity;
import com.galnezo.dub.ui.fragment.HomeTabFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The Mine tab of the home screen shows the local downloads and routes to the local screens. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Before
    public void setUp() throws Exception {
        // Resets the database and manager singletons first, so the inserts below go into a new
        // database and not one left behind by an earlier test.
        LocalData.fresh();
        // The series record uses movie id "71", the same list id that LocalData.episode gives its
        // episodes, with type 6 and status 8 as on episode "5".
        DownloadTaskBean series = new DownloadTaskBean();
        series.setMovie_id("71");
        series.title = "Harbour Lights";
        series.videofrom = 2;
        series.type = 6;
        series.downStatus = 8;
        DatabaseManager.getInstance().insert(series);
        // Episode "5" carries the series' type 6 and status 8, while episode "6" uses type 3 and
        // status 300, the row the click below treats as the unfinished download.
        DatabaseManager.getInstance().insert(LocalData.episode("5", 6, 8));
        DatabaseManager.getInstance().insert(LocalData.episode("6", 3, 300));
    }

    /**
     * Takes the next activity the home screen started off the shadow's queue and returns its class
     * name, or null when none is left. Each call consumes one intent, so the assertions below
     * check the starts in order.
     */
    private static String next(Hwz1Activity home) {
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Lays the outer list out first so its rows exist as children, then returns the first row's
     * nested RecyclerView with id ll_aHT0. It returns null while no row holds one yet, which the
     * polling in the test relies on.
     */
    private static RecyclerView downloads(View root) {
        RecyclerView outer = root.findViewById(R.id.fl_aAN6);
        LocalData.rows(outer);
        for (int i = 0; i < outer.getChildCount(); i++) {
            RecyclerView inner = outer.getChildAt(i).findViewById(R.id.ll_aHT0);
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void mineTabListsLocalDownloadsAndOpensTheDownloadCollectionAndMessageScreens() throws Exception {
        Screens.configAnswer(true); // as when the launcher routes home
        Application app = RuntimeEnvironment.getApplication();
        // The service is created in Robolectric and its binder registered, so when the app binds
        // to DownloadService it connects to this instance.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        Hwz1Activity home = Screens.open(Hwz1Activity.class);
        // Page index 3 is the Mine tab; settling lets the pager attach that fragment before its
        // view is read.
        home.viewPager.setCurrentItem(3);
        Screens.settle();
        Fragment mine = ((androidx.fragment.app.FragmentPagerAdapter) home.viewPager.getAdapter()).getItem(3);
        assertTrue(mine instanceof HomeTabFragment);
        View root = mine.getView();
        // Polls up to 800 times at 25 ms for the nested list to exist and hold two items. Three
        // rows were inserted, but the check below only looks for "Episode 6" and the series title.
        LocalData.until(() -> downloads(root) != null && downloads(root).getAdapter().getItemCount() == 2);
        RecyclerView list = downloads(root);
        // rows lays the list out at 1080 by 4000 px, so both children exist before they are
        // clicked below.
        String rows = LocalData.rows(list).toString();
        assertTrue(rows, rows.contains("Episode 6") && rows.contains("Harbour Lights"));

        list.getChildAt(0).performClick();                 // the unfinished episode: all downloads
        assertEquals(DownloadListActivity.class.getName(), next(home));
        list.getChildAt(1).performClick();                 // the series with downloaded episodes
        assertEquals(EpisodeDownloadsActivity.class.getName(), next(home));

        root.findViewById(R.id.iv_anE4).performClick();    // favourites and history
        assertEquals(CollectionActivity.class.getName(), next(home));
        root.findViewById(R.id.ll_aGM2).performClick();    // messages
        assertEquals(Zo4iActivity.class.getName(), next(home));
    }
}
