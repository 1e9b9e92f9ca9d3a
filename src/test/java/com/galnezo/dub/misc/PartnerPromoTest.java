/*
 * Covers partner-app promotion flows, with server config supplied by writing fields on
 * AdBrandManager or by parsing JSON into the config beans with JsonUtils: the tracker banner and
 * invite dialog leading to PromoActivity, the trial install guide, the update prompt, the blocking
 * dialog, the recommend dialogs, the video-ad promo dialog, the link-break dialog and the feedback
 * promo dialog. Most tests open a dialog or screen, click one button and check the intent the host
 * started (a VIEW of a link, a SEND to a package, or nothing) and whether the dialog closed. After
 * each test the singleton fields and App.currentActivity are reset, so one test's config cannot
 * reach the next.
 */
package com.galnezo.dub.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.AppConfigResponse;
import com.galnezo.dub.data.bean.CategoryListBean;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.data.bean.HashBean;
import com.galnezo.dub.data.bean.MangaBean;
import com.galnezo.dub.data.bean.PromoBean;
import com.galnezo.dub.data.bean.PromoCard;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.sub.GuideActionHandler;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.share.ShareIntents;
import com.galnezo.dub.ui.activity.Ch1iActivity;
import com.galnezo.dub.ui.activity.PromoActivity;
import com.galnezo.dub.ui.activity.TrialGuideActivity;
import com.galnezo.dub.ui.dialogs.BlockingDialog;
import com.galnezo.dub.ui.dialogs.LinkBreakDialog;
import com.galnezo.dub.ui.dialogs.PromoDialog;
import com.galnezo.dub.ui.dialogs.PromoDialog2;
import com.galnezo.dub.ui.dialogs.RecommendDialog2;
import com.galnezo.dub.ui.dialogs.RecommendListDialog;
import com.galnezo.dub.ui.dialogs.UpdatePromptDialog;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.PrefKeys;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Partner-app promotion screens and dialogs, install guide and update prompt. */
@RunWith(RobolectricTestRunner.class)
public class PartnerPromoTest {

    @After
    public void forgetServerConfig() {
        AdBrandManager.getInstance().promoMode = 0;
        AdBrandManager.getInstance().promoCard = null;
        AdBrandManager.getInstance().categoryItem = null;
        App.currentActivity = null;
    }

    /**
     * The dialogs are shown over a bare AppCompatActivity, and the intents they start are read
     * back from its shadow.
     */
    private static Activity screen() {
        return Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
    }

    /**
     * Takes the next started intent and checks it is a VIEW of exactly the given url.
     */
    private static void assertOpens(Activity from, String url) {
        Intent view = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void trackerBannerOpensPromoWhoseCoverSendsToPartnerApp() throws Exception {
        AdBrandManager.getInstance().promoMode = 1;   // as the server's config would set it
        Activity splash = Screens.open(Ch1iActivity.class);
        for (int i = 0; i < 10 && !splash.isFinishing(); i++) Screens.settle();
        Activity tracker = Screens.follow(splash);
        ShadowActivity trackerShadow = Shadows.shadowOf(tracker);

        // Filters all shown dialogs for the first AlertDialog, so another dialog shown later
        // cannot be picked instead.
        AlertDialog invite = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog).findFirst().get();
        // The invite's positive button starts PromoActivity.
        invite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(PromoActivity.class.getName(), trackerShadow.getNextStartedActivity().getComponent().getClassName());

        // The banner starts PromoActivity too; its intent is opened twice, once to press the cover
        // and once to press close.
        tracker.findViewById(R.id.ll_aBf5).performClick();
        Intent promoIntent = trackerShadow.getNextStartedActivity();
        PromoActivity promo = Screens.open(PromoActivity.class, promoIntent);
        promo.findViewById(R.id.fl_alI5).performClick();
        Intent sent = Shadows.shadowOf(promo).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The cover sends a SEND intent to the package ShareIntents.resolveTargetPackage names,
        // then finishes the promo screen.
        assertEquals(ShareIntents.resolveTargetPackage(), sent.getPackage());
        assertTrue(promo.isFinishing());

        PromoActivity closed = Screens.open(PromoActivity.class, promoIntent);
        // Close finishes the screen without starting anything.
        closed.findViewById(R.id.btn_aLu7).performClick();
        assertTrue(closed.isFinishing());
        assertNull(Shadows.shadowOf(closed).getNextStartedActivity());
    }

    @Test
    public void installGuideShowsItsOfferAndSendsToPartnerApp() throws Exception {
        Activity from = screen();
        // Guide texts come from the JSON keys t1, t3 and t4, and the page must show the price and
        // the button text.
        ConfigResponseBean.ToolGuideData guide = JsonUtils.fromJson(
                "{\"t1\":\"Kino Plus\",\"t3\":\"$2.99\",\"t4\":\"Install\"}", ConfigResponseBean.ToolGuideData.class);
        // With an empty url and false, the guide opens TrialGuideActivity; with a url and true, as
        // at the end of this test, it opens PromoActivity instead.
        GuideActionHandler.getInstance().openGuide(from, "", false, guide, null);
        TrialGuideActivity page = (TrialGuideActivity) Screens.follow(from);
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).stream().anyMatch(t -> t.contains("$2.99")));
        assertTrue(Screens.texts(page).stream().anyMatch(t -> t.contains("Install")));

        // Without a second-page config the button sends to the partner app straight away.
        page.findViewById(R.id.ll_aIX9).performClick();
        Intent sent = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(ShareIntents.resolveTargetPackage(), sent.getPackage());

        // with a second page in the config the button first shows a four-second loading overlay
        ChannelHelper.putString3(page, PrefKeys.encodedText144, "{\"title\":\"Kino\"}");
        page.findViewById(R.id.ll_aIX9).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_aDk9).getVisibility());
        page.findViewById(R.id.fl_aGC3).performClick();   // closed: nothing is sent
        Screens.idle();
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());
        page.findViewById(R.id.ll_aIX9).performClick();
        page.findViewById(R.id.rv_aDk9).performClick();   // tapped: sent once
        Screens.idle();
        assertEquals(Intent.ACTION_SEND, Shadows.shadowOf(page).getNextStartedActivity().getAction());
        // The second poll coming back empty shows the overlay tap sent exactly once.
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.btn_aLu7).performClick();
        assertTrue(page.isFinishing());

        // The same guide with a url and true goes to PromoActivity instead of the guide page.
        GuideActionHandler.getInstance().openGuide(from, "https://partner.example/get", true, guide, null);
        assertEquals(PromoActivity.class.getName(), Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updatePromptOpensStoreLinkOrCloses() {
        Activity home = screen();
        AppConfigResponse.DataBean.GdNstllBean update = JsonUtils.fromJson(
                "{\"title\":\"New version\",\"text\":\"Faster downloads\",\"update\":\"Update\",\"cancel\":\"Later\","
                        + "\"link\":\"https://store.example/app\",\"status\":1}", AppConfigResponse.DataBean.GdNstllBean.class);
        UpdatePromptDialog dialog = new UpdatePromptDialog(home, update, 2);
        dialog.show();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("Faster downloads", "New version", "Update", "Later")));
        // The update button opens the store link but leaves the dialog showing; only iv_aLd5
        // closes it.
        dialog.findViewById(R.id.sa_aEG2).performClick();
        assertOpens(home, "https://store.example/app");
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_aLd5).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void blockingDialogStaysOnBackKey() {
        BlockingDialog dialog = new BlockingDialog(screen());
        dialog.show();
        Screens.idle();   // attached: its window now tracks the key press
        // Both down and up of back are dispatched, as a real press does; the dialog must still be
        // showing afterwards.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void recommendDialogsOpenPartnerLinks() {
        Activity home = screen();
        // RecommendDialog2 takes its texts and link from this promoCard, as the texts checked
        // below show.
        AdBrandManager.getInstance().promoCard = JsonUtils.fromJson(
                "{\"name\":\"Kino\",\"text\":\"Watch more\",\"sbtn\":\"Get\",\"ebtn\":\"Exit\",\"glink\":\"kino\"}", PromoCard.class);
        boolean[] closed = {false};
        RecommendDialog2 onExit = new RecommendDialog2(home, "", true, () -> closed[0] = true);
        onExit.show();
        assertTrue(Screens.texts(onExit.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Watch more", "Get", "Kino", "Exit")));
        onExit.findViewById(R.id.sp_alB2).performClick();
        Intent view = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link is only checked by its prefix, so anything the dialog adds after glink still
        // passes.
        assertTrue(view.getDataString().startsWith("kino"));
        assertFalse(onExit.isShowing());

        // The comment-list dialog takes its texts from the row's cldata; its iv_anB7 button closes
        // it without starting anything.
        MangaBean row = JsonUtils.fromJson("{\"id\":\"m9\",\"title\":\"Blue\",\"cldata\":{\"name\":\"Kino\",\"ibtn\":\"Open\",\"cbnt\":\"No\",\"glink\":\"kino\"}}", MangaBean.class);
        RecommendListDialog fromComment = new RecommendListDialog(home, row);
        fromComment.show();
        assertTrue(Screens.texts(fromComment.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Kino", "Open", "No")));
        fromComment.findViewById(R.id.iv_anB7).performClick();
        assertFalse(fromComment.isShowing());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void videoAdPromoDialogSendsToPartnerAppOrCloses() {
        Activity player = screen();
        AppConfigBean ad = JsonUtils.fromJson("{\"ibtn\":\"Install\",\"cbtn\":\"Not now\",\"k4\":\"0\","
                + "\"link1\":\"https://partner.example/get\",\"app_name\":\"com.partner.kino\"}", AppConfigBean.class);
        PromoDialog dialog = new PromoDialog(player, "3", ad);
        dialog.show();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Install", "Not now")));
        // The install button sends a SEND intent to the package in app_name and closes;
        // linearLayout112 below closes without sending.
        dialog.findViewById(R.id.sa_aec9).performClick();
        Intent sent = Shadows.shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.partner.kino", sent.getPackage());
        assertFalse(dialog.isShowing());

        dialog = new PromoDialog(player, "3", ad);
        dialog.show();
        dialog.findViewById(R.id.linearLayout112).performClick();
        assertFalse(dialog.isShowing());
        assertNull(Shadows.shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void linkBreakDialogFromCoverGridOpensPartnerLinkOrCloses() {
        Activity list = screen();
        App.currentActivity = list;   // the home screen, which hosts the cover grid, sets itself here
        HashBean video = JsonUtils.fromJson("{\"id\":\"v1\",\"title\":\"Blue\",\"cover\":\"\"}", HashBean.class);
        PromoBean link = JsonUtils.fromJson("{\"name\":\"Kino\",\"desc\":\"Full episodes\",\"ibtn\":\"Watch\","
                + "\"ebtn\":\"Exit\",\"cbtn\":\"Skip\",\"glink\":\"kino\"}", PromoBean.class);
        boolean[] closed = {false};
        LinkBreakDialog.ActionListener listener = new LinkBreakDialog.ActionListener() {
            @Override
            public void onActionSelected(HashBean item, PromoBean bean, int mode) {
            }

            @Override
            public void onClose() {
                closed[0] = true;
            }
        };
        // Both dialogs share one listener; closing one through iv_anB7 must start nothing.
        LinkBreakDialog dialog = new LinkBreakDialog(list, "4", new java.util.ArrayList<>(), video, link, null, "", 1, 3, listener);
        dialog.show();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Kino", "Full episodes", "Watch")));
        dialog.findViewById(R.id.sp_alB2).performClick();
        // This dialog wraps its VIEW intent in a chooser, so the VIEW is read from EXTRA_INTENT,
        // unlike RecommendDialog2, which starts the VIEW directly.
        Intent chooser = Shadows.shadowOf(list).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith("kino"));
        assertFalse(dialog.isShowing());

        dialog = new LinkBreakDialog(list, "4", new java.util.ArrayList<>(), video, link, null, "", 1, 3, listener);
        dialog.show();
        dialog.findViewById(R.id.iv_anB7).performClick();
        assertFalse(dialog.isShowing());
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void feedbackPromoDialogOpensTheChosenButtonsLink() {
        Activity settings = screen();
        // The category item lists two buttons in cldata.btns; rl_aJD8 opens the second one's link
        // and closes the dialog.
        AdBrandManager.getInstance().categoryItem = JsonUtils.fromJson(
                "{\"cldata\":{\"btns\":[{\"link\":\"https://a.example/1\"},{\"link\":\"https://a.example/2\"}]}}",
                CategoryListBean.CategoryItemBean.class);
        PromoDialog2 dialog = new PromoDialog2(settings);
        dialog.show();
        dialog.findViewById(R.id.rl_aJD8).performClick();
        assertOpens(settings, "https://a.example/2");
        assertFalse(dialog.isShowing());
    }
}
