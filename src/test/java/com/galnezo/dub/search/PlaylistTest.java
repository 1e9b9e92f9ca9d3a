/*
 * Drives the playlist and album detail screens under Robolectric, each opened by its public start
 * method from a bare activity through Route.start. Each test first resets the database singletons.
 * It then checks three things: that the screens, whose requests fail here, show the view held as
 * retry; that pressing reload or picking a filter ends in the same state; and how rows fed
 * straight into the list adapter react to clicks. A row with vp 1 raises an ActionPromptDialog,
 * while a row with vp 0 starts I3n1Activity.
 */
package com.galnezo.dub.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.TagBean;
import com.galnezo.dub.ui.activity.AlbumDetailActivity;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.ui.adapter.EpisodeAdapter2;
import com.galnezo.dub.ui.adapter.FilterTabAdapter2;
import com.galnezo.dub.ui.dialogs.ActionPromptDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    @Before
    public void setUp() throws Exception {
        // Clears the DatabaseManager and MovieRecordManager singletons so that no test sees rows a
        // previous test wrote.
        Route.freshDatabase();
    }

    private static Activity chart() throws Exception {
        // Opens the chart-type playlist; the second argument is the text each test later expects
        // to find in rv_aBf2.
        return Route.start(c -> PlaylistDetailActivity.start(c, "31", "Top chart", PlaylistDetailActivity.typeChart, "1", "8", "booster"));
    }

    /**
     * Builds one list row with a fixed rate of "8", which the adapter shows as "8.0"; vip goes to
     * setVp and decides whether a click asks or plays.
     */
    private static PageDataBean.DataBeanX.DataBean.ItemBean title(String id, String name, int vip) {
        PageDataBean.DataBeanX.DataBean.ItemBean bean = new PageDataBean.DataBeanX.DataBean.ItemBean();
        bean.setId(id);
        bean.setTitle(name);
        bean.setRate("8");
        bean.setM_type_2("1");
        bean.setVp(vip);
        return bean;
    }

    @Test
    public void playlistFailsIntoRetryItsTabsRequestAgainAndMoreOpensTheAlbum() throws Exception {
        Activity playlist = chart();
        View retry = playlist.findViewById(R.id.iv_aca9);
        assertEquals("Top chart", ((TextView) playlist.findViewById(R.id.rv_aBf2)).getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, playlist.findViewById(R.id.iv_aJq8).getVisibility());

        // Retry is hidden first, so it can only be visible after the click if the reload started
        // by btn_abh0 fails back into the retry state.
        retry.setVisibility(View.GONE);
        playlist.findViewById(R.id.btn_abh0).performClick();
        Screens.settle();
        assertEquals(View.VISIBLE, retry.getVisibility());

        // btn_aCX2 is expected to start AlbumDetailActivity; Route.started pops the next intent
        // the screen fired.
        playlist.findViewById(R.id.btn_aCX2).performClick();
        assertEquals(AlbumDetailActivity.class.getName(), Route.started(playlist).getComponent().getClassName());
    }

    @Test
    public void playlistRowsBindTheirTitlesAndAVipRowAsksInsteadOfPlaying() throws Exception {
        Activity playlist = chart();
        RecyclerView list = playlist.findViewById(R.id.fl_aAN6);
        EpisodeAdapter2 adapter = (EpisodeAdapter2) list.getAdapter();
        List<PageDataBean.DataBeanX.DataBean.ItemBean> rows = new ArrayList<>(List.of(title("1", "Dune", 1), title("2", "Alien", 0)));
        rows.get(1).setRate(null);                          // a title without a rating
        // Feeds the rows straight to the adapter, bypassing the failed request; the remaining
        // string arguments are fixed values this test does not check.
        adapter.updateEpisodes(rows, "", "", "31", "1", "2", "100", "100", "", "6", "8");
        adapter.notifyDataSetChanged();
        // Route.rows lays the list out at 1080 by 4000 so that both rows are bound before their
        // texts are read.
        List<String> shown = Route.rows(list);
        assertTrue(shown.containsAll(List.of("Dune", "8.0", "Alien")));

        // Row 0 is Dune with vp 1: the click shows an ActionPromptDialog and starts no activity,
        // so Route.started gives null.
        list.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionPromptDialog);
        assertNull(Route.started(playlist));

        // After idling, the list is laid out again before child 1, Alien with vp 0, is clicked,
        // and that click starts I3n1Activity.
        Screens.idle();
        Route.rows(list);
        list.getChildAt(1).performClick();
        assertEquals(I3n1Activity.class.getName(), Route.started(playlist).getComponent().getClassName());
    }

    @Test
    public void albumFailsIntoRetryAndAPickedFilterIsTheOnlySelectedOneAndReloads() throws Exception {
        // Opens the album screen with its flag false; the title "Classics" shows in rv_aBf2 just
        // as on the playlist screen.
        Activity album = Route.start(c -> AlbumDetailActivity.startWithFlag(c, "77", "Classics", "", "3", "7", false, "home"));
        View retry = album.findViewById(R.id.iv_aca9);
        assertEquals("Classics", ((TextView) album.findViewById(R.id.rv_aBf2)).getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.iv_aJq8).getVisibility());

        // sa_ans8 opens the category popup, which is read back as the latest popup window from the
        // application's shadow.
        album.findViewById(R.id.sa_ans8).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView grid = popup.getContentView().findViewById(R.id.rl_aCM0);
        FilterTabAdapter2 categories = (FilterTabAdapter2) grid.getAdapter();
        TagBean all = new TagBean();
        all.id = "100";
        all.title = "All";
        all.isselect = true;
        TagBean drama = new TagBean();
        drama.id = "5";
        drama.title = "Drama";
        // Replaces the categories with two tags, All preselected, so the pick below is checked
        // against a known starting state.
        categories.setItems(new ArrayList<>(List.of(all, drama)));
        categories.notifyDataSetChanged();
        assertEquals(List.of("All", "Drama"), Route.rows(grid));

        Screens.idle();
        // Clicking Drama's fl_aJm7 must move the selection off All, close the popup and reload,
        // and the reload again ends with retry visible.
        grid.getChildAt(1).findViewById(R.id.fl_aJm7).performClick();
        assertFalse(all.isselect);
        assertTrue(drama.isselect);
        assertFalse(popup.isShowing());
        Screens.settle();
        assertEquals(View.VISIBLE, retry.getVisibility());
    }
}
