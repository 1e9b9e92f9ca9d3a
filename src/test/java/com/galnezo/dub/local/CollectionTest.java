/*
 * Robolectric tests that save favourites, saved playlists and watch history through
 * MovieRecordManager and PlaybackTaskManager, then open the collection screen and read the rows of
 * its tab lists. In setUp each test calls LocalData.fresh() and builds a bare host Activity. The
 * collection is reached by CollectionActivity.start on that host followed by Screens.follow, and
 * tab() pages the ViewPager and waits for the page's list to fill. Toggle behaviour is checked by
 * making the same save or click twice: the first call adds a record and the second takes it out.
 */
package com.galnezo.dub.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.SavedMovieBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.ui.activity.CollectionActivity;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.fragment.TypedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14 and 15: favourites and watch history, saved in the local database and listed in the collection. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    /**
     * A plain Activity used only as the starting context from which the screens under test are
     * launched.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        LocalData.fresh();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Needs setUp to have built host first, because the collection is started from it and
     * Screens.follow reads the activity it launched.
     */
    private CollectionActivity openCollection() throws Exception {
        CollectionActivity.start(host);
        return (CollectionActivity) Screens.follow(host);
    }

    /** The list of the collection's tab (0 history and favourites, 3 saved playlists). */
    private static RecyclerView tab(CollectionActivity collection, int index) throws Exception {
        // The pager is selected first, then Screens.idle() runs, and only then is the page
        // fragment's view read.
        ViewPager pager = collection.findViewById(R.id.rl_aeh1);
        pager.setCurrentItem(index);
        Screens.idle();
        // getItem(index) is cast to TypedFragment, so a tab whose page is of another type throws
        // ClassCastException here rather than failing an assertion.
        TypedFragment page = (TypedFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        RecyclerView list = page.getView().findViewById(R.id.fl_aAN6);
        // Returns only once the adapter exists and holds at least one row; every caller then looks
        // for a title in a non-empty list.
        LocalData.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void playerFavouriteButtonSavesAndRemovesTheTitleAndTheCollectionListsIt() throws Exception {
        // The player is opened for id "4401" with 3 as its int argument; the record key checked
        // below, "44013", is "4401" with that 3 appended.
        I3n1Activity.launchPlayer(host, "4401", "", "", "Night Train", 3, "", false, false, "");
        I3n1Activity player = (I3n1Activity) Screens.follow(host);
        // The favourite button writes its record through MovieRecordManager, which the next line
        // reads back by key.
        player.findViewById(R.id.favorite_button).performClick();
        assertTrue(MovieRecordManager.getInstance().hasHistoryRecord("44013"));

        CollectionActivity collection = openCollection();
        // Tab 0 shows the record just saved, read through LocalData.rows.
        assertTrue(LocalData.rows(tab(collection, 0)).toString().contains("Night Train"));

        // The same player instance is still usable after the collection opened, and a second click
        // on its favourite button removes the record the first one added.
        player.findViewById(R.id.favorite_button).performClick();
        assertFalse(MovieRecordManager.getInstance().hasHistoryRecord("44013"));
    }

    @Test
    public void savedPlaylistIsListedInTheCollectionsLastTab() throws Exception {
        SavedMovieBean playlist = new SavedMovieBean();
        playlist.movieId = "p9";
        playlist.title = "Rainy Day Picks";
        playlist.total = 12;
        // The flags are the same on both calls, so the removal on the second call comes only from
        // the record already being there.
        MovieRecordManager.getInstance().saveFavorite(playlist, true, false);
        assertTrue(MovieRecordManager.getInstance().hasFavoriteRecord("p9"));

        CollectionActivity collection = openCollection();
        assertTrue(LocalData.rows(tab(collection, 3)).toString().contains("Rainy Day Picks"));

        MovieRecordManager.getInstance().saveFavorite(playlist, true, false);
        assertFalse("saving it again takes it out", MovieRecordManager.getInstance().hasFavoriteRecord("p9"));
    }

    @Test
    public void toggleFavoriteSavesThenRemovesTheRow() {
        PlayHistoryBean bean = new PlayHistoryBean();
        bean.movieId = "60613";
        bean.title = "Tide";
        // The bean has no savedate set; the assertion two lines down checks that the first toggle
        // gives the stored row one.
        PlaybackTaskManager.getInstance().toggleFavorite(bean);
        assertTrue(PlaybackTaskManager.getInstance().isFavorite("60613"));
        // findHistoryByMovieId returns the stored row, so this checks the saved copy rather than
        // the local bean.
        assertNotNull(PlaybackTaskManager.getInstance().findHistoryByMovieId("60613").savedate);
        PlaybackTaskManager.getInstance().toggleFavorite(bean);
        assertFalse(PlaybackTaskManager.getInstance().isFavorite("60613"));
    }

    @Test
    public void watchHistoryIsListedAndItsDeleteButtonRemovesIt() throws Exception {
        PlayHistoryBean watched = new PlayHistoryBean();
        watched.movieId = "2202";
        watched.title = "Low Tide";
        watched.listId = "e1";
        watched.playProgress = 61000;
        watched.totalPlayProgress = 1200000;
        // The episode is saved with 61000 of 1200000 progress under list id "e1" before the
        // collection is opened.
        PlaybackTaskManager.getInstance().saveWatchHistory(watched, true, false);

        CollectionActivity collection = openCollection();
        RecyclerView list = tab(collection, 0);
        assertTrue(LocalData.rows(list).toString().contains("Low Tide"));

        // The button inside the first row opens a dialog; ShadowDialog.getLatestDialog then hands
        // back the most recently shown one.
        list.getChildAt(0).findViewById(R.id.ll_alX8).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The control in the sheet removes both the database row and the adapter row, checked in
        // turn below.
        sheet.findViewById(R.id.rl_aIo0).performClick();
        assertNull(PlaybackTaskManager.getInstance().findHistoryByMovieId("2202"));
        // The same list instance read before the delete now has no items, so its adapter is
        // updated in place.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void resavingAnEpisodeWithoutProgressKeepsTheSavedProgress() {
        PlayHistoryBean first = new PlayHistoryBean();
        first.movieId = "2202";
        first.listId = "e1";
        first.playProgress = 61000;
        // The first save carries progress 61000; the second, for the same movieId "2202" and
        // listId "e1", sets no progress at all.
        PlaybackTaskManager.getInstance().saveWatchHistory(first, false, false);
        PlayHistoryBean again = new PlayHistoryBean();
        again.movieId = "2202";
        again.listId = "e1";
        PlaybackTaskManager.getInstance().saveWatchHistory(again, false, false);
        // The stored progress is still 61000 and only one row exists, so a repeat save of the same
        // episode updates that row and keeps its progress.
        assertEquals(61000, PlaybackTaskManager.getInstance().findHistoryByMovieId("2202").playProgress);
        assertEquals(1, PlaybackTaskManager.getInstance().getWatchHistory().size());
    }
}
