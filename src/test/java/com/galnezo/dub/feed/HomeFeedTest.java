package com.galnezo.dub.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galnezo.dub.R;
import com.galnezo.dub.Requests;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.fragment.ContentListFragment;
import com.galnezo.dub.ui.fragment.DateCalendarFragment;
import com.galnezo.dub.ui.fragment.FilteredListFragment;
import com.galnezo.dub.ui.fragment.HomeFeedFragment;
import com.galnezo.dub.ui.fragment.InterestStacksFragment;
import com.galnezo.dub.ui.fragment.ListFragment;
import com.galnezo.dub.ui.fragment.RecommendFragment;
import com.galnezo.dub.ui.fragment.SearchResultFragment;
import com.galnezo.dub.ui.fragment.SearchResultFragment2;
import com.galnezo.dub.ui.fragment.TabbedFeedFragment;
import com.galnezo.dub.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The home feed tab, its sub-tabs, and the feed list with the local watch history row. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private static final String FEED = "{\"total\":1,\"pagecnt\":1,\"data\":[{\"name\":\"Top Picks\",\"secname\":\"top\","
            + "\"data_type\":\"1\",\"display_type\":\"2\",\"playlist_key\":\"p1\",\"data\":[{\"a20\":["
            + "{\"id\":\"m1\",\"title\":\"First Movie\"},{\"id\":\"m2\",\"title\":\"Second Movie\"}]}]}]}";

    @Test
    public void feedTabFailsIntoRetryAndRetriesOnTap() throws Exception {
        Hwz1Activity home = Feeds.openHome();
        TabbedFeedFragment feed = Feeds.tab(home, R.id.sp_aCS7, TabbedFeedFragment.class);
        View retry = feed.getView().findViewById(R.id.iv_aca9);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, feed.getView().findViewById(R.id.rv_aDo8).getVisibility());
        assertNull(((ViewPager2) feed.getView().findViewById(R.id.rv_ait3)).getAdapter());

        retry.performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void feedListShowsSectionsAndLocalWatchHistory() throws Exception {
        watched("m9", "Watched Movie", null);
        watched("m8", "Marked Movie", "1");
        HomeFeedFragment feed = Feeds.host(HomeFeedFragment.newInstance(true, JsonUtils.parseBean(FEED, PageDataBean.class), "Home"));

        List<String> texts = Feeds.listTexts(feed);
        assertTrue(texts.toString(), texts.contains("Top Picks"));
        assertTrue(texts.toString(), texts.contains("First Movie"));
        assertTrue(texts.toString(), texts.contains("Second Movie"));
        assertTrue(texts.toString(), texts.contains("Watched Movie"));
        assertFalse(texts.toString(), texts.contains("Marked Movie"));

        Feeds.tapRow(feed.getView(), "First Movie");
        Intent next = Shadows.shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(I3n1Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void feedListWithoutDataFailsIntoRetry() throws Exception {
        HomeFeedFragment feed = Feeds.host(HomeFeedFragment.newInstance(true, null, "Home"));
        assertEquals(View.VISIBLE, Feeds.retry(feed));
    }

    @Test
    public void subTabsFailIntoTheirRetryView() throws Exception {
        ArrayList<com.galnezo.dub.data.bean.AppConfigBean.Params> params = new ArrayList<>();
        Fragment[] tabs = {
                ContentListFragment.newInstance(true, "Home"),
                SearchResultFragment.newInstance("1", true, "Home", params),
                SearchResultFragment2.newInstanceWithSource(true, "Home"),
                ListFragment.newInstance("1", true, "Home", params, "#202020"),
                FilteredListFragment.newInstance("1", true, "Home"),
                InterestStacksFragment.newInstance("1", true, "Home", params),
        };
        for (Fragment tab : tabs) {
            assertEquals(tab.getClass().getSimpleName(), View.VISIBLE, Feeds.retry(Feeds.host(tab)));
        }
        RecommendFragment recommend = Feeds.host(RecommendFragment.newInstance("1", true, "Home", params));
        assertEquals(View.VISIBLE, recommend.getView().findViewById(R.id.imageView136).getVisibility());
    }

    @Test
    public void scheduleSubTabRetriesItsDatesAndPagesThem() throws Exception {
        Hwz1Activity home = Feeds.openHome();
        TabbedFeedFragment feed = Feeds.tab(home, R.id.sp_aCS7, TabbedFeedFragment.class);
        Requests.hold();
        try {
            feed.getView().findViewById(R.id.iv_aca9).performClick();
            Requests.answer(TabbedFeedFragment.class.getName(), "{\"data\":{\"flex\":[{\"id\":\"4\",\"title\":\"Schedule\",\"dp_type\":\"12\"}]}}");
            Requests.fail(DateCalendarFragment.class.getName());
            DateCalendarFragment calendar = null;
            for (Fragment f : feed.getChildFragmentManager().getFragments()) {
                if (f instanceof DateCalendarFragment) calendar = (DateCalendarFragment) f;
            }
            View root = calendar.getView();
            assertEquals(View.VISIBLE, root.findViewById(R.id.linearLayout130).getVisibility());

            root.findViewById(R.id.imageView136).performClick();
            Requests.answer(DateCalendarFragment.class.getName(), "{\"data\":[" + day(DateUtils.todayKey(), "Today") + ","
                    + day("d2", "Thu") + "," + day("d3", "Fri") + "," + day("d4", "Sat") + "]}");
            assertEquals(View.GONE, root.findViewById(R.id.linearLayout130).getVisibility());
            assertEquals(2, ((RecyclerView) root.findViewById(R.id.imageView127)).getAdapter().getItemCount());
            Requests.answer(DateCalendarFragment.class.getName(), "{\"data\":[{\"id\":\"71\",\"title\":\"Tonight\"}]}");
            assertEquals(1, ((RecyclerView) root.findViewById(R.id.imageView69)).getAdapter().getItemCount());

            View previous = root.findViewById(R.id.frameLayout8), next = root.findViewById(R.id.sa_aje0);
            assertFalse(previous.isEnabled());
            next.performClick();
            assertTrue(previous.isEnabled());
            assertFalse(next.isEnabled());
        } finally {
            Requests.release();
        }
    }

    private static String day(String date, String week) {
        return "{\"date\":\"" + date + "\",\"day\":\"" + date + "\",\"week\":\"" + week + "\"}";
    }

    private static void watched(String id, String title, String mmt) {
        PlayHistoryBean h = new PlayHistoryBean();
        h.movieId = id;
        h.title = title;
        h.playProgress = 120000;
        h.mmt = mmt;
        MovieRecordManager.getInstance().saveWatchHistory(h, false, false);
    }
}
