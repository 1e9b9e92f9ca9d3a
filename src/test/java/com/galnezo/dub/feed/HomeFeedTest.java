/*
 * Robolectric tests of the home feed tab, its sub-tabs and the feed list. HomeFeedFragment is
 * hosted alone with the FEED page; its rows must show section and movie titles plus local watch
 * history written through MovieRecordManager. The recommend and video-grid adapters are laid out
 * in a bare list by firstRow, to check that only a tap on a card's own view starts a screen. Other
 * tests cover toggling a saved record with the star view, a data type 5 section, the entry added
 * to StorageUtil.dataBeans, the retry views of the sub-tabs, load-more after a failed page, and
 * the schedule sub-tab, using held requests that are released in finally.
 */
package com.galnezo.dub.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galnezo.dub.R;
import com.galnezo.dub.Requests;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.event.PlaybackParams;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.activity.AlbumDetailActivity;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.adapter.RecommendAdapter;
import com.galnezo.dub.ui.adapter.VideoGridAdapter;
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
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home feed tab, its sub-tabs, and the feed list with the local watch history row. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * One page with a single section, Top Picks, holding movies m1 and m2 under an a20 group;
     * tests parse it into PageDataBean.
     */
    private static final String FEED = "{\"total\":1,\"pagecnt\":1,\"data\":[{\"name\":\"Top Picks\",\"secname\":\"top\","
            + "\"data_type\":\"1\",\"display_type\":\"2\",\"playlist_key\":\"p1\",\"data\":[{\"a20\":["
            + "{\"id\":\"m1\",\"title\":\"First Movie\"},{\"id\":\"m2\",\"title\":\"Second Movie\"}]}]}]}";

    @Test
    public void feedTabFailsIntoRetryAndRetriesOnTap() throws Exception {
        Hwz1Activity home = Feeds.openHome();
        TabbedFeedFragment feed = Feeds.tab(home, R.id.sp_aCS7, TabbedFeedFragment.class);
        View retry = feed.getView().findViewById(R.id.iv_aca9);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Until data loads, this view stays hidden and the pager has no adapter.
        assertEquals(View.GONE, feed.getView().findViewById(R.id.rv_aDo8).getVisibility());
        assertNull(((ViewPager2) feed.getView().findViewById(R.id.rv_ait3)).getAdapter());

        // A retry that fails again must leave the retry view showing.
        retry.performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void feedListShowsSectionsAndLocalWatchHistory() throws Exception {
        // Two history entries, one without an mmt value and one with "1"; only the first may
        // appear in the list.
        watched("m9", "Watched Movie", null);
        watched("m8", "Marked Movie", "1");
        HomeFeedFragment feed = Feeds.host(HomeFeedFragment.newInstance(true, JsonUtils.parseBean(FEED, PageDataBean.class), "Home"));

        List<String> texts = Feeds.listTexts(feed);
        assertTrue(texts.toString(), texts.contains("Top Picks"));
        assertTrue(texts.toString(), texts.contains("First Movie"));
        assertTrue(texts.toString(), texts.contains("Second Movie"));
        assertTrue(texts.toString(), texts.contains("Watched Movie"));
        assertFalse(texts.toString(), texts.contains("Marked Movie"));

        // Looks up the row that shows First Movie and taps this view inside it, which must start
        // I3n1Activity.
        Feeds.row(feed.getView(), "First Movie").findViewById(R.id.rl_anQ8).performClick();
        Intent next = Shadows.shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(I3n1Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void recommendRowOpensTheTappedCardOnly() throws Exception {
        Feeds.Host host = Robolectric.buildActivity(Feeds.Host.class).setup().get();
        RecommendAdapter adapter = new RecommendAdapter(host, "Home");
        // Three cards: v1 and v2 have no open type, a3 has open type "1".
        adapter.setSectionData(Arrays.asList(card("v1", null), card("v2", null), card("a3", "1")), false, "", "", "", "", "");
        View row = firstRow(host, adapter);
        row.performClick();   // a tap beside the covers
        // Nothing may start from the row itself.
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
        // This view must start AlbumDetailActivity, while the next view must start playback of v1,
        // so each view acts for its own card.
        row.findViewById(R.id.sa_acw2).performClick();
        assertEquals(AlbumDetailActivity.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.rl_anQ8).performClick();
        assertEquals("v1", ((PlaybackParams) Shadows.shadowOf(host).getNextStartedActivity().getSerializableExtra("")).getMovieId());
    }

    @Test
    public void videoGridRowOpensTheTappedCardOnly() throws Exception {
        Feeds.Host host = Robolectric.buildActivity(Feeds.Host.class).setup().get();
        VideoGridAdapter adapter = new VideoGridAdapter(host, "Home");
        // Three clips whose ids are built from their titles; only the first card's title is
        // checked after the tap.
        List<PlayHistoryBean> clips = new ArrayList<>();
        for (String title : new String[]{"Clip One", "Clip Two", "Clip Three"}) {
            PlayHistoryBean clip = new PlayHistoryBean();
            clip.movieId = title + "id3";
            clip.title = title;
            clips.add(clip);
        }
        adapter.refreshData(clips, false, "", "", "", "", "");
        View row = firstRow(host, adapter);
        row.performClick();   // a tap beside the covers
        assertNull(Shadows.shadowOf(host).getNextStartedActivity());
        row.findViewById(R.id.rl_anQ8).performClick();
        assertEquals("Clip One", ((PlaybackParams) Shadows.shadowOf(host).getNextStartedActivity().getSerializableExtra("")).gettitle());
    }

    /**
     * Builds one recommend card with the given id, the title "Title " plus the id, and the given
     * open type.
     */
    private static PageDataBean.DataBeanX.DataBean.ItemBean card(String id, String openType) {
        PageDataBean.DataBeanX.DataBean.ItemBean card = new PageDataBean.DataBeanX.DataBean.ItemBean();
        card.setId(id);
        card.setTitle("Title " + id);
        card.setOpen_type(openType);
        return card;
    }

    /** The adapter's first row, laid out in a list on the screen. */
    private static View firstRow(Feeds.Host host, RecyclerView.Adapter<?> adapter) {
        // A new vertical RecyclerView becomes the whole content view, so after idle the adapter's
        // position 0 is the list's first child.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        Screens.idle();
        return list.getChildAt(0);
    }

    @Test
    public void starOnAFeedCardShowsTheTitleSavedSoASecondTapRemovesIt() throws Exception {
        HomeFeedFragment feed = Feeds.host(HomeFeedFragment.newInstance(true, JsonUtils.parseBean(FEED, PageDataBean.class), "Home"));
        // listTexts scrolls through every row so the First Movie card is laid out before it is
        // looked up.
        Feeds.listTexts(feed);
        // The record key the assertions expect for card m1.
        String key = "m1" + StringUtils.decode("", "") + "3";
        // The first tap on this view of the card must save a record under the key.
        Feeds.row(feed.getView(), "First Movie").findViewById(R.id.ll_alX8).performClick();
        assertTrue(MovieRecordManager.getInstance().hasHistoryRecord(key));

        // Idling before the second lookup makes the tap land on the row as it is laid out after
        // the first tap.
        Screens.idle();
        Feeds.row(feed.getView(), "First Movie").findViewById(R.id.ll_alX8).performClick();
        assertFalse(MovieRecordManager.getInstance().hasHistoryRecord(key));
    }

    @Test
    public void feedListWithASectionOfDataTypeFiveStillShowsTheOthers() throws Exception {
        // Adds a Playlists section with data type 5 and group data before Top Picks; the texts of
        // both sections must appear.
        String feedWithTypeFive = FEED.replace("\"data\":[{\"name\"", "\"data\":[{\"name\":\"Playlists\",\"secname\":\"pl\","
                + "\"data_type\":\"5\",\"display_type\":\"2\",\"data\":[{\"id\":\"g1\",\"name\":\"Group One\"}]},{\"name\"");
        HomeFeedFragment feed = Feeds.host(HomeFeedFragment.newInstance(true, JsonUtils.parseBean(feedWithTypeFive, PageDataBean.class), "Home"));

        List<String> texts = Feeds.listTexts(feed);
        assertTrue(texts.toString(), texts.contains("Playlists"));
        assertTrue(texts.toString(), texts.contains("First Movie"));
    }

    @Test
    public void feedListAddsThePromoHintWhenTheAnswerHasNoSecondPromoList() throws Exception {
        Requests.hold();
        try {
            Feeds.host(HomeFeedFragment.newInstance(true, JsonUtils.parseBean(FEED, PageDataBean.class), "Home"));
            // The trailing $ targets nested classes of ShareHelper; a reply with an empty data_2
            // list is the case in which the last entry of the shared list must have type "-100".
            Requests.answer(ShareHelper.class.getName() + "$", "{\"data_2\":[]}");
            assertEquals("-100", StorageUtil.dataBeans.get(StorageUtil.dataBeans.size() - 1).getType());
        } finally {
            Requests.release();
        }
    }

    @Test
    public void feedListWithoutDataFailsIntoRetry() throws Exception {
        // With null page data, the fragment must go straight to its retry view.
        HomeFeedFragment feed = Feeds.host(HomeFeedFragment.newInstance(true, null, "Home"));
        assertEquals(View.VISIBLE, Feeds.retry(feed));
    }

    @Test
    public void subTabsFailIntoTheirRetryView() throws Exception {
        // An empty params list serves every sub-tab that takes one.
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
            // The simple class name labels which sub-tab failed the check.
            assertEquals(tab.getClass().getSimpleName(), View.VISIBLE, Feeds.retry(Feeds.host(tab)));
        }
        RecommendFragment recommend = Feeds.host(RecommendFragment.newInstance("1", true, "Home", params));
        // RecommendFragment signals failure through a different view, so it is checked on its own.
        assertEquals(View.VISIBLE, recommend.getView().findViewById(R.id.imageView136).getVisibility());
    }

    @Test
    public void subTabsLoadMoreAgainAfterAFailedPage() throws Exception {
        ArrayList<com.galnezo.dub.data.bean.AppConfigBean.Params> params = new ArrayList<>();
        // Each of the three list sub-tabs must be able to start load-more again after a failed
        // page.
        Feeds.loadMoreAfterFailedPages(SearchResultFragment.newInstance("1", true, "Home", params),
                SearchResultFragment2.newInstanceWithSource(true, "Home"), InterestStacksFragment.newInstance("1", true, "Home", params));
    }

    @Test
    public void scheduleSubTabRetriesItsDatesAndPagesThem() throws Exception {
        Hwz1Activity home = Feeds.openHome();
        TabbedFeedFragment feed = Feeds.tab(home, R.id.sp_aCS7, TabbedFeedFragment.class);
        Requests.hold();
        try {
            // The retry tap sends a new request, answered with one flex tab of dp_type 12; the
            // calendar fragment is then expected among the feed's child fragments.
            feed.getView().findViewById(R.id.iv_aca9).performClick();
            Requests.answer(TabbedFeedFragment.class.getName(), "{\"data\":{\"flex\":[{\"id\":\"4\",\"title\":\"Schedule\",\"dp_type\":\"12\"}]}}");
            // The calendar's first request fails, so this layout must show.
            Requests.fail(DateCalendarFragment.class.getName());
            DateCalendarFragment calendar = null;
            for (Fragment f : feed.getChildFragmentManager().getFragments()) {
                if (f instanceof DateCalendarFragment) calendar = (DateCalendarFragment) f;
            }
            // calendar stays null if no child matched, and this call then throws.
            View root = calendar.getView();
            assertEquals(View.VISIBLE, root.findViewById(R.id.linearLayout130).getVisibility());

            // Tapping the retry view reloads the dates; four dates come back with today's key
            // first, after which the layout hides and the date list holds 2 items.
            root.findViewById(R.id.imageView136).performClick();
            Requests.answer(DateCalendarFragment.class.getName(), "{\"data\":[" + day(DateUtils.todayKey(), "Today") + ","
                    + day("d2", "Thu") + "," + day("d3", "Fri") + "," + day("d4", "Sat") + "]}");
            assertEquals(View.GONE, root.findViewById(R.id.linearLayout130).getVisibility());
            assertEquals(2, ((RecyclerView) root.findViewById(R.id.imageView127)).getAdapter().getItemCount());
            // The next held request's answer has one entry, which the second list must show.
            Requests.answer(DateCalendarFragment.class.getName(), "{\"data\":[{\"id\":\"71\",\"title\":\"Tonight\"}]}");
            assertEquals(1, ((RecyclerView) root.findViewById(R.id.imageView69)).getAdapter().getItemCount());

            View previous = root.findViewById(R.id.frameLayout8), next = root.findViewById(R.id.sa_aje0);
            // The previous button starts disabled; one tap on next enables it and disables next.
            assertFalse(previous.isEnabled());
            next.performClick();
            assertTrue(previous.isEnabled());
            assertFalse(next.isEnabled());
        } finally {
            Requests.release();
        }
    }

    /**
     * Builds one date entry whose date and day carry the same value.
     */
    private static String day(String date, String week) {
        return "{\"date\":\"" + date + "\",\"day\":\"" + date + "\",\"week\":\"" + week + "\"}";
    }

    /**
     * Saves a watch record with progress 120000 and the given mmt, which may be null, into the
     * MovieRecordManager singleton.
     */
    private static void watched(String id, String title, String mmt) {
        PlayHistoryBean h = new PlayHistoryBean();
        h.movieId = id;
        h.title = title;
        h.playProgress = 120000;
        h.mmt = mmt;
        MovieRecordManager.getInstance().saveWatchHistory(h, false, false);
    }
}
