/*
 * Opens the browse screens through Route.start, each from the static starter the app itself calls,
 * and checks how they behave when their requests fail. The filter page, category page and channel
 * list show their retry view iv_aca9 and keep iv_aJq8 hidden. Hiding the retry view by hand before
 * a click shows that the click's new request brought it back. Other tests feed adapters directly
 * to check single selection and the row grid's star and tap. The rest check that the genre, tag
 * and config screens open with their callers' extras.
 */
package com.galnezo.dub.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.TagBean;
import com.galnezo.dub.data.bean.VideoItemBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.ui.activity.CardGridActivity;
import com.galnezo.dub.ui.activity.CategoryActivity;
import com.galnezo.dub.ui.activity.FilterListActivity;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.activity.ParamsListActivity;
import com.galnezo.dub.ui.activity.XaaxActivity;
import com.galnezo.dub.ui.activity.SearchActivity;
import com.galnezo.dub.ui.activity.Z1baActivity;
import com.galnezo.dub.ui.adapter.SelectableTextAdapter;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test; the row grid test expects no star record for id 42 when it
        // starts.
        Route.freshDatabase();
    }

    private static TagBean tag(String id, String title) {
        TagBean bean = new TagBean();
        bean.id = id;
        bean.title = title;
        return bean;
    }

    /**
     * Returns the view of the fragment placed in container. The screen must be a FragmentActivity
     * holding such a fragment, or the cast or the getView call throws.
     */
    private static View content(Activity screen, int container) {
        Fragment fragment = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(container);
        return fragment.getView();
    }

    @Test
    public void filterScreenFailsIntoRetryAndAPickedFilterIsTheOnlySelectedOneAndReloads() throws Exception {
        Activity screen = Route.start(c -> Z1baActivity.start(c, 1));
        View filter = content(screen, R.id.rl_aKF1);
        View retry = filter.findViewById(R.id.iv_aca9);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, filter.findViewById(R.id.iv_aJq8).getVisibility());

        RecyclerView types = filter.findViewById(R.id.rv_aFa0);
        SelectableTextAdapter adapter = (SelectableTextAdapter) types.getAdapter();
        TagBean all = tag("0", "All");
        all.isselect = true;
        // Fills the adapter directly with All preselected, so the pick below must clear it.
        adapter.setItems(List.of(all, tag("1", "Movies"), tag("2", "Series")));
        // Tells the list to rebind to the new items before its rows are read.
        adapter.notifyDataSetChanged();
        assertEquals(List.of("All", "Movies", "Series"), Route.rows(types));

        // Hidden by hand, so seeing it again proves that the reload after the pick failed once
        // more.
        retry.setVisibility(View.GONE);
        // Row 2 is Series.
        types.getChildAt(2).findViewById(R.id.ll_alA3).performClick();
        Screens.settle();
        assertFalse(adapter.getItems().get(0).isselect);
        assertFalse(adapter.getItems().get(1).isselect);
        // Only the picked tag stays selected, and All is cleared too.
        assertTrue(adapter.getItems().get(2).isselect);
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void categoryPageFailsIntoRetryAndRetries() throws Exception {
        CategoryActivity page = (CategoryActivity) Route.start(c -> CategoryActivity.start(c, "1", null, null));
        View retry = page.findViewById(R.id.iv_aca9);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_aJq8).getVisibility());

        // Same pattern: the retry click's own request brings the retry view back.
        retry.setVisibility(View.GONE);
        retry.performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void channelListFailsIntoRetryWhoseClickRequestsAgain() throws Exception {
        // Channel 0 opens the filter list screen, as the next line checks.
        Activity screen = Route.start(c -> IntentNavigator.launchChannel(c, 0));
        assertTrue(screen instanceof FilterListActivity);
        View list = content(screen, R.id.btn_aEP6);
        View retry = list.findViewById(R.id.iv_aca9);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.iv_aJq8).getVisibility());

        retry.setVisibility(View.GONE);
        retry.performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void genreFilterPageFailsQuietlyAndItsSearchEntryOpensTheSearchPage() throws Exception {
        // Fully qualified because this CategoryActivity lives in the mvc package and is not the
        // one imported above.
        Activity page = Route.start(c -> com.galnezo.dub.mvc.activity.CategoryActivity.start(c, "1", "2", "3", "4"));
        // No retry view here: the failure leaves this section hidden and the list empty.
        assertEquals(View.GONE, page.findViewById(R.id.sa_aLj2).getVisibility());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.iv_aDm8)).getAdapter().getItemCount());

        page.findViewById(R.id.rl_aFg8).performClick();
        // Route.started reads the intent the page started, here for the search screen.
        assertEquals(SearchActivity.class.getName(), Route.started(page).getComponent().getClassName());
    }

    private static VideoItemBean movie(String id, String title) {
        VideoItemBean bean = new VideoItemBean();
        bean.setid(id);
        bean.setTitle(title);
        bean.setEp("12");
        return bean;
    }

    @Test
    public void rowGridShowsTheRowsTitlesKeepsAStarredOneAndPlaysATappedOne() throws Exception {
        // A mutable ArrayList copy, which List.of alone would not give.
        ArrayList<VideoItemBean> row = new ArrayList<>(List.of(movie("41", "Dune"), movie("42", "Alien")));
        Activity grid = Route.start(c -> CardGridActivity.start(c, "7", "Weekend", row));
        RecyclerView list = grid.findViewById(R.id.fl_aAN6);
        // Checked as a set, so the order of the rows is not asserted.
        List<String> shown = Route.rows(list);
        assertTrue(shown.containsAll(List.of("Dune", "Alien")));
        assertEquals("Weekend", ((TextView) grid.findViewById(R.id.btn_aij4)).getText().toString());

        // The key for Alien, id 42, ending in "3".
        String starKey = "42" + StringUtils.decryptAesEcb("", "") + "3";
        assertFalse(MovieRecordManager.getInstance().hasHistoryRecord(starKey));
        // Starring row 1 stores the key for id 42, so row 1 must be Alien.
        list.getChildAt(1).findViewById(R.id.ll_anE9).performClick();
        assertTrue(MovieRecordManager.getInstance().hasHistoryRecord(starKey));

        list.getChildAt(0).findViewById(R.id.ll_alF3).performClick();
        assertEquals(I3n1Activity.class.getName(), Route.started(grid).getComponent().getClassName());
        // Tapping row 0 opens the player and finishes the grid.
        assertTrue(grid.isFinishing());
    }

    @Test
    public void tagListAndConfigListOpenWithTheirCallersExtrasAndStayEmpty() throws Exception {
        // Opens with its title extra and an empty list, and stays open.
        Activity tagList = Route.start(c -> XaaxActivity.start(c, "Genres", "1", "filed", "9"));
        assertFalse(tagList.isFinishing());
        assertEquals(0, ((RecyclerView) tagList.findViewById(R.id.fl_aAN6)).getAdapter().getItemCount());
        assertEquals("Genres", ((TextView) tagList.findViewById(R.id.btn_aij4)).getText().toString());

        // With an empty params list the title still shows and the screen does not finish.
        Activity configList = Route.start(c -> ParamsListActivity.start(c, "5", "Top", "api", new ArrayList<AppConfigBean.Params>()));
        assertFalse(configList.isFinishing());
        assertEquals("Top", ((TextView) configList.findViewById(R.id.sa_aiK1)).getText().toString());
    }
}
