/*
 * Robolectric tests of the discover tab and the fragments it shows as sub-tabs. Some tests open
 * the tab from the home screen. Others host a single sub-tab with Feeds.host, because the tab adds
 * its sub-tabs only after server data arrives. Tests that call Requests.hold feed replies or
 * failures through Requests.answer and Requests.fail, keyed by class name, and always call
 * Requests.release in a finally block.
 */
package com.galnezo.dub.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galnezo.dub.R;
import com.galnezo.dub.Requests;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.GridListBean;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.fragment.DiscoverListFragment;
import com.galnezo.dub.ui.fragment.GridListFragment;
import com.galnezo.dub.ui.fragment.MovieFilterFragment;
import com.galnezo.dub.ui.fragment.PagedListFragment;
import com.galnezo.dub.ui.fragment.TabbedFeedFragment;
import com.galnezo.dub.ui.fragment.TabbedListFragment;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The discover tab and its grid, filter, list and ranking sub-tabs. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Test
    public void discoverTabFailsIntoRetryAndRetriesOnTap() throws Exception {
        Hwz1Activity home = Feeds.openHome();
        TabbedListFragment discover = Feeds.tab(home, R.id.rl_alq7, TabbedListFragment.class);
        View retry = discover.getView().findViewById(R.id.iv_aca9);
        // After the failed first load, the retry view shows, the other view is hidden and the tab
        // strip has no tabs.
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, discover.getView().findViewById(R.id.iv_aJq8).getVisibility());
        assertEquals(0, ((TabLayout) discover.getView().findViewById(R.id.rv_afg7)).getTabCount());

        // A retry that fails again must leave the retry view showing.
        retry.performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void gridShowsTheHostsDataFirstAndRequestsOnRefresh() throws Exception {
        // Two grid items are passed straight to newInstance, so the grid must show both before any
        // request is made.
        GridListBean.GridDataBean data = JsonUtils.fromJson(
                "{\"list\":[{\"id\":\"1\",\"title\":\"Rank One\"},{\"id\":\"2\",\"title\":\"Rank Two\"}]}",
                GridListBean.GridDataBean.class);
        GridListFragment grid = Feeds.host(GridListFragment.newInstance(true, 0, data));
        List<String> texts = Feeds.listTexts(grid);
        assertTrue(texts.toString(), texts.contains("Rank One") && texts.contains("Rank Two"));
        assertEquals(View.GONE, Feeds.retry(grid));

        // Calling onRefresh directly sends a request; when it fails, the retry view appears even
        // though data was already shown.
        grid.onRefresh((SmartRefreshLayout) grid.getView().findViewById(R.id.iv_aet6));
        Screens.settle();
        assertEquals(View.VISIBLE, Feeds.retry(grid));
    }

    @Test
    public void filterListAndRankingTabsFailIntoRetry() throws Exception {
        // Each sub-tab created without data must fail its first load and show its retry view.
        assertEquals(View.VISIBLE, Feeds.retry(Feeds.host(GridListFragment.newInstance(true, 0, null))));
        assertEquals(View.VISIBLE, Feeds.retry(Feeds.host(MovieFilterFragment.newInstance(true, ""))));
        assertEquals(View.VISIBLE, Feeds.retry(Feeds.host(DiscoverListFragment.newInstance(true, ""))));
        assertEquals(View.VISIBLE, Feeds.retry(Feeds.host(PagedListFragment.newInstance(true, ""))));
    }

    @Test
    public void discoverTabWithSomeSubpagesMissingShowsItsTabsAgain() throws Exception {
        Hwz1Activity home = Feeds.openHome();
        // While requests are held, the test answers the tab's load itself instead of letting it
        // fail.
        Requests.hold();
        try {
            TabbedListFragment discover = Feeds.tab(home, R.id.rl_alq7, TabbedListFragment.class);
            // Two subpages with orders 1 and 3 and no 2; both must still become tabs in list
            // order, with Topics second.
            Requests.answer(TabbedListFragment.class.getName(), "{\"data\":{\"subpage\":["
                    + "{\"order\":\"1\",\"title\":\"Picks\"},{\"order\":\"3\",\"title\":\"Topics\"}]}}");
            Screens.settle();
            // Switching to the feed tab and back must return the same discover fragment, with its
            // tabs intact and retry hidden.
            Feeds.tab(home, R.id.sp_aCS7, TabbedFeedFragment.class);
            assertEquals(discover, Feeds.tab(home, R.id.rl_alq7, TabbedListFragment.class));
            TabLayout tabs = discover.getView().findViewById(R.id.rv_afg7);
            assertEquals(2, tabs.getTabCount());
            assertEquals("Topics", tabs.getTabAt(1).getText().toString());
            assertEquals(View.GONE, discover.getView().findViewById(R.id.iv_aca9).getVisibility());
        } finally {
            Requests.release();
        }
    }

    @Test
    public void listAndRankingTabsLoadMoreAgainAfterAFailedPage() throws Exception {
        // Both list sub-tabs must be able to start another load-more after each failed page.
        Feeds.loadMoreAfterFailedPages(DiscoverListFragment.newInstance(true, ""), PagedListFragment.newInstance(true, ""));
    }
}
