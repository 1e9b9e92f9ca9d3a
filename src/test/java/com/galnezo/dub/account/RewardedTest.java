/*
 * Tests the rewarded-ad offers: the reward dialog opened from a push extra, the upgrade dialog,
 * the price-detail fragment, and RewardedAdManager itself. configArrived puts the reward texts on
 * AdBrandManager's shared instance and a month price into stored settings. noConfig drops the
 * texts after each test so the next test starts without them. No ad ever becomes ready, so each
 * offer's watch action ends in its no-ad text. userPause waits out the offers' tap guard before
 * each such click.
 */
package com.galnezo.dub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.admopub.RewardedAdManager;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.activity.SubscriptionActivity;
import com.galnezo.dub.ui.dialogs.LoadingDialog2;
import com.galnezo.dub.ui.dialogs.VipUpgradeDialog;
import com.galnezo.dub.ui.fragment.PriceDetailFragment;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.StringConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rewarded-ad perks; the ad stand-in never fills, so each offer runs into the code's no-ad branch. */
@RunWith(RobolectricTestRunner.class)
public class RewardedTest {

    /**
     * Returns the set-up host typed as FragmentActivity, so fragments can be added to it directly.
     */
    private static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The reward texts and month price that the app's config would bring. */
    private static void configArrived() {
        AdBrandManager.TextConfig texts = new AdBrandManager.TextConfig();
        texts.t1 = "Free VIP";
        texts.t3 = "ads";
        texts.t4 = "Watch";
        texts.t14 = "No ad right now";
        AdBrandManager.getInstance().textConfig = texts;
        // The stored JSON holds the month prices; the views show d1 followed by h1, which gives
        // $4.99.
        ChannelHelper.putString3(null, PrefKeys.encodedText139, "{\"k1\":\"1\",\"month\":{\"d1\":\"$\",\"h1\":\"4.99\",\"y1\":\"9.99\"}}");
    }

    /** The offers ignore a tap that follows another within half a second. */
    private static void userPause() throws InterruptedException {
        // 600 ms is above the half-second guard, so the click that follows is not ignored.
        Thread.sleep(600);
    }

    @After
    public void noConfig() {
        // textConfig sits on a shared singleton that outlives one test, so it is reset after each.
        AdBrandManager.getInstance().textConfig = null;
    }

    @Test
    public void pushFlag15OffersTheRewardAndFindsNoAd() throws Exception {
        // The config answer is set before the home screen opens, so its config request gets a
        // reply.
        Screens.configAnswer(true);
        // With flag 15 in the extra, opening the home screen shows the LoadingDialog2 offer and
        // stores true under encodedText51.
        Intent tap = new Intent(host(), Hwz1Activity.class).putExtra("", "15");
        Hwz1Activity home = Screens.open(Hwz1Activity.class, tap);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof LoadingDialog2);
        assertTrue(offer.isShowing());
        assertEquals("Loading…", ((TextView) offer.findViewById(R.id.ll_anC7)).getText().toString());
        assertTrue((Boolean) PrefUtil.get(home, StringConstants.encodedText51, false));

        // iv_ajO5 asks for an ad. None is ready, so rewardShown stays false until fl_aas8 closes
        // the offer.
        offer.findViewById(R.id.iv_ajO5).performClick();
        assertFalse(RewardedAdManager.rewardShown);
        assertTrue("no ad: the offer stays", offer.isShowing());
        offer.findViewById(R.id.fl_aas8).performClick();
        assertFalse(offer.isShowing());
    }

    @Test
    public void rewardIsNeverReadyWithoutFillNorForVip() {
        Activity host = host();
        // isRewardReady and tryShow both return false, first with no ad loaded and again after the
        // user is marked as subscribed.
        assertFalse(RewardedAdManager.getInstance().isRewardReady(host));
        assertFalse(RewardedAdManager.getInstance().tryShow(host, "2"));
        AdBrandManager.getInstance().setSubscribed(true); // test only: a paid user
        assertFalse(RewardedAdManager.getInstance().isRewardReady(host));
        assertFalse(RewardedAdManager.getInstance().tryShow(host, "2"));
    }

    @Test
    public void upgradeDialogCountsAdsAndSaysWhenNoneFills() throws Exception {
        configArrived();
        Activity host = host();
        VipUpgradeDialog dialog = new VipUpgradeDialog(host, "3", "1", "2");
        dialog.show();
        // The first constructor argument, 3, is the number of ads needed, and none watched yet
        // gives 0/3 ads with the t3 word.
        assertEquals("0/3 ads", ((TextView) dialog.findViewById(R.id.linearLayout31)).getText().toString());
        assertEquals("$4.99", ((TextView) dialog.findViewById(R.id.imageView168)).getText().toString());
        userPause();
        dialog.findViewById(R.id.tv_watch_ad).performClick();
        assertEquals("No ad right now", ShadowToast.getTextOfLatestToast());
        // Tapping the price opens SubscriptionActivity from the host.
        dialog.findViewById(R.id.imageView168).performClick();
        assertEquals(SubscriptionActivity.class.getName(),
                Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void priceDetailShowsConfigAndItsAdButtonFindsNoAd() throws Exception {
        configArrived();
        FragmentActivity host = host();
        PriceDetailFragment detail = PriceDetailFragment.newInstance("3", "1", "2");
        // commitNow attaches the fragment at once, so its views exist for the lines below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
        assertEquals("Free VIP", ((TextView) detail.getView().findViewById(R.id.sa_agd3)).getText().toString());
        assertEquals("$4.99", ((TextView) detail.getView().findViewById(R.id.iv_afP3)).getText().toString());
        // updateCount redraws the counter from its two values: needed 3 and watched 1 give 1/3
        // ads.
        detail.updateCount("3", 1);
        assertEquals("1/3 ads", ((TextView) detail.getView().findViewById(R.id.ll_aDE9)).getText().toString());
        userPause();
        // checkAndShowAd is called directly rather than through a button, and shows the t14 text
        // because no ad is ready.
        detail.checkAndShowAd();
        assertEquals("No ad right now", ShadowToast.getTextOfLatestToast());
    }
}
