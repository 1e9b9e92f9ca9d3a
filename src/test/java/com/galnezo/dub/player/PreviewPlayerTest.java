/*
 * Checks the feed's muted and automatic previews: PlayerDialogFragment's trailer,
 * AutoPlayManager's play budget, CardListView's row of video cards, and LinkBreakDialog. Each test
 * hosts the component in a bare FragmentActivity, builds it with the arguments the feed code uses,
 * and reads the ExoPlayer from the StyledPlayerView with id fl_aCT5. Where playback must reach the
 * ready state, it plays a local MP3 from PlayerTest.mp3. Remote addresses are used only where the
 * test reads just the media item and the volume.
 */
package com.galnezo.dub.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.data.bean.HashBean;
import com.galnezo.dub.data.bean.PromoBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.TabConfigBean;
import com.galnezo.dub.ui.dialogs.LinkBreakDialog;
import com.galnezo.dub.ui.dialogs.PlayerDialogFragment;
import com.galnezo.dub.util.AutoPlayManager;
import com.galnezo.dub.view.CardListView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** A feed card's trailer plays muted in its dialog; feed cards auto-play within a shared time budget. */
@RunWith(RobolectricTestRunner.class)
public class PreviewPlayerTest {
    @Test
    public void trailerPlaysMutedAndTheDialogClosesOnItsOwn() throws Exception {
        FragmentActivity feed = Robolectric.setupActivity(FragmentActivity.class);
        AppConfigBean config = new AppConfigBean();
        config.k6 = "1";   // autoplay
        config.k5 = "1";   // no link: the dialog leaves by itself
        config.d1 = "8";
        // as a feed card (VideoCardAdapter) opens its trailer
        PlayerDialogFragment dialog = PlayerDialogFragment.newInstance(feed, "", "", "Trailer", "1", "", "0",
                "https://video.invalid/trailer.mp4", "30", config);
        dialog.show(feed.getSupportFragmentManager(), "1");
        // executePendingTransactions makes the show happen now, so getView below already returns
        // the fragment's views.
        feed.getSupportFragmentManager().executePendingTransactions();

        // The trailer's player sits in the fragment's own view, not in the activity's.
        Player player = ((StyledPlayerView) dialog.getView().findViewById(R.id.fl_aCT5)).getPlayer();
        assertEquals("https://video.invalid/trailer.mp4", player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(0f, player.getVolume(), 0f);
        assertTrue(player.getPlayWhenReady());
        // back does not close it
        assertTrue(dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.isAdded());

        Screens.idle();   // five seconds
        // Idling runs the dialog's delayed close, so the fragment is no longer added.
        assertFalse(dialog.isAdded());
    }

    @Test
    @Config(instrumentedPackages = "com.galnezo.dub.util.AutoPlayManager")   // its clock reads become the looper's clock
    public void feedCardsAutoPlayOnlyWithinTheirFiveSecondBudget() throws Exception {
        FragmentActivity feed = Robolectric.setupActivity(FragmentActivity.class);
        // as the feed's guide grid (GridHZHView) builds it
        AutoPlayManager autoPlay = new AutoPlayManager(feed, feed.getLifecycle());
        PageDataBean.DataBeanX.DataBean card = new PageDataBean.DataBeanX.DataBean();
        // A local file as the card's link, so the player can reach ready without a network.
        card.gIPlayLink = PlayerTest.mp3(new File(feed.getFilesDir(), "card.mp3"), 60).getPath();

        autoPlay.playItem(0, card);
        Player player = autoPlay.getPlayer().getPlayer();
        // Each round moves the looper clock by only 10 ms. Since the budget starts at ready, the
        // time spent loading does not count against it.
        for (int i = 0; i < 1000 && player.getPlaybackState() != Player.STATE_READY; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(autoPlay.isPlaying2(0));
        assertTrue(autoPlay.hasPlayQuota());

        // the budget is counted from the moment the card is ready
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // After 4 s of looper time the card still plays.
        assertTrue(player.getPlayWhenReady());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One more second makes 5 s: the budget is spent, playback stops, and the quota is marked
        // reached.
        assertFalse(player.getPlayWhenReady());
        assertTrue(autoPlay.isQuotaReached());

        // Once the quota is reached, a new card does not start and the shared player stays
        // stopped.
        autoPlay.playItem(1, card);
        assertFalse(autoPlay.isPlaying2(1));
        assertFalse(player.getPlayWhenReady());
    }

    @Test
    public void guideRowVideoCardsPlayAgainWhenScrolledBackAndFurtherOn() throws Exception {
        FragmentActivity feed = Robolectric.setupActivity(FragmentActivity.class);
        TabConfigBean row = new TabConfigBean();
        row.gdef = "3";   // a row of video cards, as the feed's guide grid (GridHZHView) sets it
        row.list3 = new ArrayList<>();
        String clip = PlayerTest.mp3(new File(feed.getFilesDir(), "clip.mp3"), 60).getPath();
        // Eight cards on the same local clip, enough to scroll six widths past the first.
        for (int i = 0; i < 8; i++) {
            HashBean card = new HashBean();
            card.setLink(clip);
            row.list3.add(card);
        }
        CardListView cards = new CardListView(feed);
        feed.setContentView(cards);
        cards.setData(row, "", "");
        // Idling lays the row out and lets the first card's player start.
        Screens.idle();
        RecyclerView list = cards.findViewById(R.id.btn_aAB6);
        untilReady(list, 0);

        list.scrollBy(list.getWidth(), 0);   // one card on, and back
        list.scrollBy(-list.getWidth(), 0);
        // Coming back, card 0 must reach ready again.
        untilReady(list, 0);
        for (int i = 0; i < 6; i++) list.scrollBy(list.getWidth(), 0);   // cards further on reuse views
        // Views reused for card 6 must still bring its player to ready.
        untilReady(list, 6);
    }

    /**
     * Reads the player of the card at position, which must have a view at that moment.
     * findViewHolderForAdapterPosition gives null otherwise, and the chain throws.
     */
    private static void untilReady(RecyclerView list, int position) throws InterruptedException {
        PlayerTest.untilReady(((StyledPlayerView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fl_aCT5)).getPlayer());
    }

    @Test
    public void linkCardPlaysItsVideoMutedInTheBreakDialog() throws Exception {
        FragmentActivity feed = Robolectric.setupActivity(FragmentActivity.class);
        HashBean card = new HashBean();
        card.setId("v1");
        card.setLink("https://video.invalid/card.m3u8");
        PromoBean promo = new PromoBean();
        // as a cover-grid card of layout 1 (CoverGridAdapter.showPlayDialog) opens it
        LinkBreakDialog dialog = new LinkBreakDialog(feed, "4", new ArrayList<>(), card, promo, promo, "", 0, 1,
                new LinkBreakDialog.ActionListener() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onActionSelected(HashBean item, PromoBean promoBean, int index) {
                    }
                });
        dialog.show();
        // Idling lets the shown dialog set up its player.
        Screens.idle();

        Player player = ((StyledPlayerView) dialog.findViewById(R.id.fl_aCT5)).getPlayer();
        assertEquals("https://video.invalid/card.m3u8", player.getCurrentMediaItem().localConfiguration.uri.toString());
        // Muted like the trailer, with a volume of exactly zero.
        assertEquals(0f, player.getVolume(), 0f);
    }
}
