/*
 * Exercises keyword search in FccaActivity, the feed search page SearchActivity and the keyword
 * result screen J0k3Activity under Robolectric. The search screen hosts a SearchFragment2 in
 * rl_aKF1. That fragment swaps its own child, under the same container id, between the start page,
 * the typing page, the tabbed results and the history page, and shown() reads that child back.
 * History is checked through MovieRecordManager, whose singleton setUp clears so that each test
 * starts empty. Typing, searching and returning with btn_aai7 are driven by clicks, each followed
 * by a looper idle.
 */
package com.galnezo.dub.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.SearchTextBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.activity.FccaActivity;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.activity.J0k3Activity;
import com.galnezo.dub.ui.activity.SearchActivity;
import com.galnezo.dub.ui.fragment.SearchFragment;
import com.galnezo.dub.ui.fragment.SearchFragment2;
import com.galnezo.dub.ui.fragment.SearchHomeFragment;
import com.galnezo.dub.ui.fragment.SearchTabsFragment;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.view.LabelsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void setUp() throws Exception {
        Route.freshDatabase();
    }

    /**
     * The activity's fragment at rl_aKF1 is a SearchFragment2, and its child manager holds the
     * current page under the same id.
     */
    private static Fragment shown(FragmentActivity search) {
        SearchFragment2 host = (SearchFragment2) search.getSupportFragmentManager().findFragmentById(R.id.rl_aKF1);
        return host.getChildFragmentManager().findFragmentById(R.id.rl_aKF1);
    }

    /**
     * Lists the saved search texts in the order MovieRecordManager returns them, which the tests
     * expect to be newest first.
     */
    private static List<String> history() {
        List<String> out = new ArrayList<>();
        for (SearchTextBean bean : MovieRecordManager.getInstance().getSearchTexts()) out.add(bean.getText());
        return out;
    }

    @Test
    public void keywordSearchFromHomeSavesHistoryFailsIntoRetryAndHistoryClears() throws Exception {
        Hwz1Activity home = Route.home();
        // rv_aDO9 on the home screen starts FccaActivity, which Screens.follow opens as the system
        // would.
        home.findViewById(R.id.rv_aDO9).performClick();
        FccaActivity search = (FccaActivity) Screens.follow(home);
        Screens.settle();
        SearchHomeFragment start = (SearchHomeFragment) shown(search);
        // The start page's first child fragment holds the hot words; with their request failing,
        // it shows iv_aca9.
        View hotWords = start.getChildFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, hotWords.findViewById(R.id.iv_aca9).getVisibility());

        EditText input = search.findViewById(R.id.rv_ain2);
        // Typing alone swaps in SearchFragment; iv_aLd5 then runs the search, saves the keyword
        // and shows SearchTabsFragment.
        input.setText("matrix");
        Screens.settle();
        assertTrue(shown(search) instanceof SearchFragment);
        search.findViewById(R.id.iv_aLd5).performClick();
        Screens.settle();

        assertEquals(List.of("matrix"), history());
        SearchTabsFragment results = (SearchTabsFragment) shown(search);
        assertEquals(View.VISIBLE, results.currentFragment.getView().findViewById(R.id.iv_aca9).getVisibility());
        assertEquals(View.GONE, results.currentFragment.getView().findViewById(R.id.iv_aJq8).getVisibility());

        // btn_aai7 leaves the results for the history page, whose LabelsView lists the saved
        // keyword.
        search.findViewById(R.id.btn_aai7).performClick();
        Screens.settle();
        View history = shown(search).getView();
        LabelsView labels = history.findViewById(R.id.iv_aEk1);
        assertEquals(List.of("matrix"), Screens.texts(labels));

        // sp_anq6 deletes all history: the store empties, and both ll_aBd2 and the labels are
        // hidden.
        history.findViewById(R.id.sp_anq6).performClick();
        Screens.settle();
        assertTrue(history().isEmpty());
        assertEquals(View.GONE, history.findViewById(R.id.ll_aBd2).getVisibility());
        assertEquals(View.GONE, labels.getVisibility());
    }

    @Test
    public void hotWordsAndConfigSuggestionsOfTheFeedSearchPageSearchAndKeepHistory() throws Exception {
        // Suggestions come from the AdBrandManager singleton, so they must be set before the page
        // opens; the hot words are passed in through the start call.
        AdBrandManager.getInstance().suggestWords = new ArrayList<>(List.of("matrix reloaded", "avatar"));
        ArrayList<String> hotWords = new ArrayList<>(List.of("dune", "alien"));
        SearchActivity page = (SearchActivity) Route.start(c -> SearchActivity.start(c, "dune", "", "", "1", 22, hotWords));
        RecyclerView hot = page.findViewById(R.id.iv_aec2);
        // Each hot-word row holds a two-digit rank and the word, so the two rows read 01, dune,
        // 02, alien.
        assertEquals(List.of("01", "dune", "02", "alien"), Route.rows(hot));

        // Child 1 is the alien row: its click starts FccaActivity and adds alien to the page's own
        // history labels.
        hot.getChildAt(1).findViewById(R.id.rl_ahR3).performClick();
        Screens.idle();
        assertEquals(FccaActivity.class.getName(), Route.started(page).getComponent().getClassName());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_aBd2).getVisibility());
        assertEquals(List.of("alien"), Screens.texts(page.findViewById(R.id.iv_aEk1)));

        EditText input = page.findViewById(R.id.btn_aez8);
        // Typing mat shows iv_adu4, with the typed text first followed only by the suggestion
        // containing it, so avatar is left out.
        input.setText("mat");
        Screens.idle();
        RecyclerView suggestions = page.findViewById(R.id.ll_adZ9);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_adu4).getVisibility());
        assertEquals(List.of("mat", "matrix reloaded"), Route.rows(suggestions));
        // Picking matrix reloaded hides the suggestions and puts that keyword ahead of alien in
        // the history.
        suggestions.getChildAt(1).findViewById(R.id.sa_agd3).performClick();
        Screens.idle();
        assertEquals(View.GONE, page.findViewById(R.id.iv_adu4).getVisibility());
        assertEquals(List.of("matrix reloaded", "alien"), Screens.texts(page.findViewById(R.id.iv_aEk1)));
        // The Enter key and the IME done action each start a search whose intent carries the box
        // text under SearchFragment2.queryArgKey.
        input.setText("dune");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("dune", Route.started(page).getStringExtra(SearchFragment2.queryArgKey));
        input.setText("alien");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("alien", Route.started(page).getStringExtra(SearchFragment2.queryArgKey));

        // sp_aHB9 clears history; a second page opened afterwards also keeps ll_aBd2 hidden,
        // because both pages read the same cleared store.
        page.findViewById(R.id.sp_aHB9).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.ll_aBd2).getVisibility());
        SearchActivity again = (SearchActivity) Route.start(c -> SearchActivity.start(c, "", "", "", "1", 22, hotWords));
        assertEquals(View.GONE, again.findViewById(R.id.ll_aBd2).getVisibility());
    }

    /**
     * Types a keyword, searches with iv_aLd5, then returns to the history page with btn_aai7,
     * idling after each click so the fragment swap finishes before the next step.
     */
    private static void search(FccaActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.rv_ain2)).setText(keyword);
        search.findViewById(R.id.iv_aLd5).performClick();
        Screens.idle();
        search.findViewById(R.id.btn_aai7).performClick();
        Screens.idle();
    }

    @Test
    public void historyKeepsEachKeywordOnceNewestFirstAndItsLabelSearchesAgain() throws Exception {
        // After searching one and then two, history lists two first; clicking label 1, which is
        // one, searches it again, fills the box and shows the results.
        FccaActivity search = (FccaActivity) Route.start(IntentNavigator::openSearch);
        search(search, "one");
        search(search, "two");
        LabelsView labels = shown(search).getView().findViewById(R.id.iv_aEk1);
        assertEquals(List.of("two", "one"), Screens.texts(labels));

        labels.getChildAt(1).performClick();
        Screens.idle();
        assertTrue(shown(search) instanceof SearchTabsFragment);
        assertEquals("one", ((EditText) search.findViewById(R.id.rv_ain2)).getText().toString());
        // Back on history, one is now at the front and the store still holds exactly two entries,
        // so a repeated keyword is moved rather than added.
        search.findViewById(R.id.btn_aai7).performClick();
        Screens.idle();
        assertEquals(List.of("one", "two"), Screens.texts(shown(search).getView().findViewById(R.id.iv_aEk1)));
        assertEquals(2, history().size());
    }

    @Test
    public void anEmptySearchSearchesTheBoxsHintAndATypedOneItsKeyword() throws Exception {
        // opened by its start method without a keyword, from a source (22) that keeps the hint the screen gives the box
        FccaActivity search = (FccaActivity) Route.start(c -> FccaActivity.start(c, null, 22, 1));
        EditText box = search.findViewById(R.id.rv_ain2);
        // With an empty box, the search uses the hint as its keyword: the box is filled with it
        // and it becomes the only history entry.
        String hint = box.getHint().toString();
        search(search, "");
        assertEquals(hint, box.getText().toString());
        assertEquals(List.of(hint), history());

        // A typed keyword is searched as typed and adds a second entry.
        search(search, "alien");
        assertEquals("alien", box.getText().toString());
        assertEquals(2, history().size());
    }

    @Test
    public void keywordResultScreenFailsIntoRetry() throws Exception {
        // J0k3Activity hosts its result list at btn_aEP6; the failed request leaves iv_aca9
        // visible and iv_aJq8 gone.
        Activity results = Route.start(c -> J0k3Activity.start(c, "5", "dune"));
        Fragment list = ((FragmentActivity) results).getSupportFragmentManager().findFragmentById(R.id.btn_aEP6);
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.iv_aca9).getVisibility());
        assertEquals(View.GONE, list.getView().findViewById(R.id.iv_aJq8).getVisibility());
    }
}
