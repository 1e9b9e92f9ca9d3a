/*
 * Checks ad startup against ad unit ids that setUp stores under StringConstants.KEY_IS_CONFIG. The
 * splash and home screens are reached through Start's launcher route. Each manager's tryShow is
 * then called directly with the home screen and expected to return false, and the banner is
 * located by walking the collection screen's views.
 */
package com.galnezo.dub.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.mvc.apptools.admopub.InterstitialAdManager;
import com.galnezo.dub.mvc.apptools.admopub.RewardedAdManager;
import com.galnezo.dub.mvc.apptools.admopub.StartInterstitialAdManager;
import com.galnezo.dub.mvc.apptools.admopub.TimedInterstitialAdManager;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.ui.activity.Ch1iActivity;
import com.galnezo.dub.ui.activity.CollectionActivity;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * With the ad units an earlier app config stored, the home starts the ad SDK when its config call fails,
 * and each manager runs from its caller into its no-ad branch.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void setUp() throws Exception {
        // Resets the ad managers and the adsInitialized flag before the config is stored, so every
        // test starts with ads uninitialised.
        Start.fresh();
        Start.enableSetting();
        ChannelHelper.putString3(RuntimeEnvironment.getApplication(), StringConstants.KEY_IS_CONFIG,
                "{\"account\":\"a1\",\"start\":\"s1\",\"reward\":\"r1\",\"inter\":\"i1\",\"banner\":\"b1\",\"mrec\":\"m1\"}");
    }

    /** The banner the collection screen (opened from the home's toolbar) puts into its container, if any. */
    private static LevelPlayBannerAdView collectionBanner(Hwz1Activity home) throws Exception {
        home.findViewById(R.id.rl_alH3).performClick();
        Activity collection = Screens.follow(home);
        assertTrue(collection instanceof CollectionActivity);
        return find(collection.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth-first and returns the first banner met in child order, or null
     * when no view in the tree is one.
     */
    private static LevelPlayBannerAdView find(View view) {
        if (view instanceof LevelPlayBannerAdView) return (LevelPlayBannerAdView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LevelPlayBannerAdView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void splashWaitsForAppOpenAdThenOpensHomeWithout() throws Exception {
        // Stores an int flag and an app-open unit under KEY_ADMOB_CONFIG; even without an ad
        // shown, the splash finishes and starts the home screen.
        ChannelHelper.putInt2(StringConstants.encodedText203, 1);
        ChannelHelper.putString2(StringConstants.KEY_ADMOB_CONFIG, "{\"t1\":\"o1\"}");

        Ch1iActivity splash = Start.launch();

        assertTrue(splash.isFinishing());
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(Hwz1Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutStoredAdUnitsAdsStayUninitialisedAndBannerAway() throws Exception {
        // Replacing the stored units with an empty value keeps adsInitialized false and leaves the
        // collection screen without a banner.
        ChannelHelper.putString3(RuntimeEnvironment.getApplication(), StringConstants.KEY_IS_CONFIG, "");
        Hwz1Activity home = Start.home();

        assertFalse(Hwz1Activity.adsInitialized);
        assertNull(collectionBanner(home));
    }

    @Test
    public void homeStartsAdsFromStoredUnitsButNoneFills() throws Exception {
        Hwz1Activity home = Start.home();
        assertTrue(Hwz1Activity.adsInitialized);

        // No ad fills here, so each tryShow returns false; InterstitialAdManager.canShow still
        // reads true, and no reward is marked shown.
        assertFalse(InterstitialAdManager.getInstance().tryShow(home, null));
        assertTrue(InterstitialAdManager.canShow);
        assertFalse(TimedInterstitialAdManager.getInstance().tryShow(home, null));
        assertFalse(RewardedAdManager.getInstance().tryShow(home, "2"));
        assertFalse(RewardedAdManager.rewardShown);

        // The init event is posted twice and the looper run; afterwards the start-ad-ready flag
        // reads true, yet the start interstitial still does not show.
        RxBus.getInstance().post(ApiConstants.EVENT_INIT);
        RxBus.getInstance().post(ApiConstants.EVENT_INIT);
        Screens.idle();
        assertTrue(ChannelHelper.getBoolean3(home, StringConstants.KEY_START_AD_READY, false));
        assertFalse(StartInterstitialAdManager.getInstance().tryShow(home, null));
        assertFalse(StartInterstitialAdManager.startShown);

        // The banner exists and its parent container is visible even though no ad filled.
        LevelPlayBannerAdView banner = collectionBanner(home);
        assertTrue(banner != null && ((View) banner.getParent()).getVisibility() == View.VISIBLE);
    }
}
