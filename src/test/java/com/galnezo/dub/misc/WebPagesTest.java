/*
 * Checks that three web screens load the address they are given, reading it from Robolectric's
 * WebView shadow. PageContainerActivity's about page opens WebViewActivity from its terms button.
 * Kz82Activity loads its EXTRA_URL. JzfuActivity, started by IntentNavigator.launchMovie, loads
 * the link passed to it. The last two tests also check that the sa_aeZ6 control finishes the
 * screen. caller() only supplies a set-up activity, used either as the Intent context or as the
 * launcher.
 */
package com.galnezo.dub.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.mvc.activity.Kz82Activity;
import com.galnezo.dub.ui.activity.JzfuActivity;
import com.galnezo.dub.ui.activity.PageContainerActivity;
import com.galnezo.dub.ui.activity.SettingPage;
import com.galnezo.dub.ui.activity.WebViewActivity;
import com.galnezo.dub.util.IntentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The web screens load the address their callers hand them. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static Activity caller() {
        return Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
    }

    @Test
    public void aboutPageTermsOpensWebViewActivity() throws Exception {
        // The page id comes from SettingPage.ABOUT.getValue(), so this intent picks the about page
        // among the pages the container can host.
        Intent about = new Intent(caller(), PageContainerActivity.class);   // as SettingFragment.openPage(ABOUT)
        about.putExtra(PageContainerActivity.EXTRA_PAGE_ID, SettingPage.ABOUT.getValue());
        Activity page = Screens.open(PageContainerActivity.class, about);
        page.findViewById(R.id.btn_akK0).performClick();

        // The cast throws ClassCastException if the terms button starts any screen other than
        // WebViewActivity.
        WebViewActivity web = (WebViewActivity) Screens.follow(page);
        WebView view = web.findViewById(R.id.ll_aEA7);
        // This address appears nowhere in the test's intent, so the assertion covers the about
        // page choosing it as well as the web screen loading it.
        assertEquals("https://app-terms.example/terms", Shadows.shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void kz82LoadsLoginTermsAndBackCloses() {
        Intent intent = new Intent(caller(), Kz82Activity.class);
        intent.putExtra(Kz82Activity.EXTRA_URL, "https://app-site.example/terms");
        Kz82Activity page = Screens.open(Kz82Activity.class, intent);
        WebView web = page.findViewById(R.id.ll_acX7);
        assertEquals("https://app-site.example/terms", Shadows.shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.sa_aeZ6).performClick();
        // isFinishing turns true only once finish() has been called, so the back control must
        // close the screen, not just hide the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void jzfuBrowserLoadsLinkFromFeedCard() {
        Activity feed = caller();
        // The launch is recorded on the feed activity's shadow, and the intent taken from it is
        // opened as-is, so this also checks the extras launchMovie writes.
        IntentNavigator.launchMovie(feed, "https://promo.example/page", "", "7");
        JzfuActivity page = Screens.open(JzfuActivity.class, Shadows.shadowOf(feed).getNextStartedActivity());
        WebView web = page.findViewById(R.id.ll_aEA7);
        assertEquals("https://promo.example/page", Shadows.shadowOf(web).getLastLoadedUrl());
        // GONE rather than INVISIBLE means the close icon takes no space in the layout.
        assertEquals(View.GONE, page.findViewById(R.id.sa_aIY4).getVisibility());   // mode 1: no close icon
        page.findViewById(R.id.sa_aeZ6).performClick();
        assertTrue(page.isFinishing());
    }
}
