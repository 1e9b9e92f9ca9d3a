package com.galnezo.dub.feed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.Requests;
import com.galnezo.dub.Screens;
import com.galnezo.dub.mvc.view.SmClassicsFooter;
import com.galnezo.dub.ui.activity.Ch1iActivity;
import com.galnezo.dub.ui.activity.Hwz1Activity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.Robolectric;

import java.util.List;

/** The feed tests' route: the launcher to the home screen, a home tab by its bottom button, a sub-tab as its host makes it. */
final class Feeds {
    private Feeds() {}

    /** A plain screen for a sub-tab that its host adds only after server data arrives. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle state) {
            setTheme(R.style.AppTheme_NoActionBar);
            super.onCreate(state);
        }
    }

    /** The launcher, with the setting on that sends it to the home screen, and the home screen it opens. */
    static Hwz1Activity openHome() throws Exception {
        Screens.configAnswer(true);
        Activity splash = Screens.open(Ch1iActivity.class, new Intent(Intent.ACTION_MAIN));
        Screens.settle();
        Hwz1Activity home = (Hwz1Activity) Screens.follow(splash);
        Screens.settle();
        return home;
    }

    /** Taps a bottom tab of the home screen and returns the tab's fragment. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(Hwz1Activity home, int buttonId, Class<T> type) throws Exception {
        home.findViewById(buttonId).performClick();
        Screens.settle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getUserVisibleHint()) return (T) f;
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static <T extends Fragment> T host(T fragment) throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screens.settle();
        return fragment;
    }

    /** Hosts each list sub-tab, fails its first page, then checks that after each failed load-more the next one can start. */
    static void loadMoreAfterFailedPages(Fragment... tabs) throws Exception {
        Requests.hold();
        try {
            for (Fragment tab : tabs) {
                String name = tab.getClass().getName() + "$", what = tab.getClass().getSimpleName() + " load-more ";
                host(tab);
                Requests.fail(name);
                SmartRefreshLayout layout = tab.getView().findViewById(R.id.iv_aet6);
                layout.setRefreshFooter(new SmClassicsFooter(tab.getActivity()));   // the layouts here have no footer, so nothing loads more
                Screens.settle();
                for (int attempt = 1; attempt <= 2; attempt++) {
                    layout.autoLoadMore();
                    Screens.settle();
                    assertEquals(what + attempt, RefreshState.Loading, layout.getState());
                    Requests.fail(name);
                    assertEquals(what + attempt, RefreshState.None, layout.getState());
                }
            }
        } finally {
            Requests.release();
        }
    }

    static int retry(Fragment fragment) {
        return fragment.getView().findViewById(R.id.iv_aca9).getVisibility();
    }

    /** Taps the list row that shows the text, as a tap lands there beside the clickable views of its cards. */
    static void tapRow(View root, String text) {
        row(root, text).performClick();
    }

    /** The list row that shows the text. */
    static View row(View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Brings each row of the fragment's list on screen in turn and returns every text shown on the way. */
    static List<String> listTexts(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.iv_aHm1);
        List<String> texts = Screens.texts(fragment.getView());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Screens.idle();
            texts.addAll(Screens.texts(list));
        }
        return texts;
    }
}
