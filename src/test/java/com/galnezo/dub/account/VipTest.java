/*
 * Robolectric tests that drive the VIP page, the subscription and purchase screens and two
 * purchase dialogs, then check that the ad-brand manager and the account helper still report no
 * subscription, no ad-free state and no VIP account. Each test builds its own bare
 * FragmentActivity as a starting point and follows the screens it opens; the home-screen test
 * first sets the config answer the launch depends on. The find helper looks up fragments in an
 * activity's support fragment manager, and Screens.idle or Screens.settle runs after taps, before
 * any assertion reads their effect.
 */
package com.galnezo.dub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.activity.PurchaseActivity;
import com.galnezo.dub.ui.activity.SubscriptionActivity;
import com.galnezo.dub.ui.dialogs.AdChoiceDialog2;
import com.galnezo.dub.ui.dialogs.PurchaseDialog;
import com.galnezo.dub.ui.fragment.FragmentSubscriptionPage;
import com.galnezo.dub.ui.fragment.SaleExplainFragment;
import com.galnezo.dub.util.IntentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The VIP tab, the subscription and purchase screens; with no billing service every attempt stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * Runs a plain FragmentActivity through Robolectric's full setup lifecycle so it can start
     * screens and show dialogs; each call returns a fresh instance.
     */
    private static Activity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Returns the first attached fragment of the given type, or null when there is none; callers
     * that skip the null check fail with a NullPointerException instead.
     */
    private static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Checks all three paid flags together, so any path that granted a subscription, ad-free state
     * or VIP status fails the calling test.
     */
    private static void assertUnpaid() {
        assertFalse(AdBrandManager.getInstance().isSubscribed());
        assertFalse(AdBrandManager.getInstance().isAdFree());
        assertFalse(AccountHelper.isVipAccount());
    }

    @Test
    public void vipTabShowsPlansAndAPlanClickStaysUnpaid() throws Exception {
        // the configured state in which the launcher routes to the home screen
        Screens.configAnswer(true);
        Activity host = host();
        // Both extra arguments are null; the screen this starts is picked up by Screens.follow and
        // cast, so any other target fails the cast.
        IntentNavigator.launchHomeWithData(host, null, null);
        Hwz1Activity home = (Hwz1Activity) Screens.follow(host);
        Screens.settle();
        // Tapping this bottom button must select pager page 4, as asserted next.
        home.findViewById(R.id.sa_afC6).performClick();
        Screens.idle();
        assertEquals(4, home.viewPager.getCurrentItem());
        FragmentSubscriptionPage vip = find(home, FragmentSubscriptionPage.class);
        assertNotNull(vip);
        View page = vip.getView();
        // The plan container must be visible even with no billing data behind it.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_aGQ8).getVisibility());

        // Toasts are counted from here, so the asserts measure only what the two taps below raise.
        int toasts = ShadowToast.shownToastCount();
        Thread.sleep(600); // a plan tap right after another is ignored
        page.findViewById(R.id.btn_ahs2).performClick();
        Screens.idle();
        assertEquals("no price from billing: the page reloads and says so", toasts + 1, ShadowToast.shownToastCount());
        page.findViewById(R.id.fl_ajf0).performClick();
        assertEquals("payment is off until the config enables it", toasts + 2, ShadowToast.shownToastCount());
        assertUnpaid();
    }

    @Test
    public void purchasePageFromTheSubscriptionScreenAnswersUnpaid() throws Exception {
        Activity host = host();
        // Starts the subscription screen with "2"; the VIP page inside it is then used without a
        // null check.
        SubscriptionActivity.start(host, "2");
        FragmentActivity subscription = (FragmentActivity) Screens.follow(host);
        FragmentSubscriptionPage vip = find(subscription, FragmentSubscriptionPage.class);
        // Tapping this view on the VIP page must open the purchase screen, which the instanceof
        // check confirms.
        vip.getView().findViewById(R.id.fl_aBx7).performClick();
        FragmentActivity purchase = (FragmentActivity) Screens.follow(subscription);
        assertTrue(purchase instanceof PurchaseActivity);
        SaleExplainFragment sale = find(purchase, SaleExplainFragment.class);
        assertNotNull(sale);
        // First tap on the sale page; after idling, all flags must still be unpaid.
        sale.getView().findViewById(R.id.rl_aDz8).performClick();
        Screens.idle();
        assertUnpaid();
        sale.getView().findViewById(R.id.btn_aLu7).performClick();
        // isFinishing confirms that the second button asked the screen to finish; it does not mean
        // the activity has been destroyed yet.
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void purchaseDialogWithoutProductInfoRefusesToBuy() {
        Activity host = host();
        // The latest dialog from ShadowDialog is this one, because nothing else opens a dialog in
        // between.
        new PurchaseDialog(host, "", "").show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int toasts = ShadowToast.shownToastCount();
        // The buy tap must raise exactly one toast and leave the dialog showing.
        dialog.findViewById(R.id.ll_aLW2).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue("stays open, nothing bought", dialog.isShowing());
        assertUnpaid();
    }

    @Test
    public void planChoiceDialogWithoutProductConfigShows() {
        // Empty product strings and a null argument; the test only requires that building and
        // showing the dialog does not throw.
        AdChoiceDialog2 dialog = new AdChoiceDialog2(host(), "", "", null, 1, 2, "3");
        dialog.show();
        assertTrue(dialog.isShowing());
    }
}
