/*
 * Drives the player activity under Robolectric. Each test either makes FakeServer answer the
 * detail and play-address calls, or writes a silent MP3 together with a matching download row. It
 * then launches the screen through IntentNavigator: start picks up the intent that was started and
 * builds it into an activity, and the test reads the ExoPlayer from the player view. untilReady
 * alternates real sleeps with main-looper idles because ExoPlayer loads media off the main thread.
 * The tests check the media address, the saved PlayHistoryBean position, subtitle switching
 * through Requests, picture-in-picture, and the retry and share failure paths.
 */
package com.galnezo.dub.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;

import com.galnezo.dub.R;
import com.galnezo.dub.Requests;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.ui.popwindow.MessageDialog;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.util.IntentNavigator;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The player screen plays what the server or a finished download gives, and keeps the watch position. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Launches go through this application context, and Robolectric's shadow of it records the
     * started intent that start reads back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void playsTheAddressTheServerGivesForTheEpisode() throws Exception {
        FakeServer.answer("fetchVideoDetail", FakeServer.title("m1", "Film"), "fetchBrandAds", FakeServer.playUrl("https://video.invalid/21.m3u8"));
        IntentNavigator.launchVideoPlayerAndFinish(app, "m1", "", "", 9, 1, "Film", 5, "", "", false);
        // start idles the main looper once, which delivers the fake answers posted to it before
        // the player is read.
        Player player = playerOf(start().get());

        assertEquals("https://video.invalid/21.m3u8", player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());
        // A recorded focus request shows that starting playback got as far as asking for audio
        // focus.
        assertNotNull(Shadows.shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest());
    }

    @Test
    public void downloadedEpisodePlaysFromItsFileAndResumesWhereItWasLeft() throws Exception {
        // Writes files/m125.mp3 and a row with list id "m12" and tv id "5m12", using the same ids
        // that openDownloaded passes.
        File file = download("m1", "2", "5");
        ActivityController<I3n1Activity> first = openDownloaded();
        Player player = playerOf(first.get());
        assertEquals(file.getPath(), player.getCurrentMediaItem().localConfiguration.uri.toString());
        player.seekTo(20_000);
        // The activity is torn down through pause, stop and destroy, and the position saved along
        // the way is read back just below.
        first.pause().stop().destroy();

        PlayHistoryBean row = PlaybackTaskManager.getInstance().findHistoryByMovieId("m1");
        // The row keeps the episode id given as the launch's third argument, and the position in
        // milliseconds.
        assertEquals("5", row.listId);
        assertEquals(20_000, row.playProgress);

        I3n1Activity second = openDownloaded().get();
        player = playerOf(second);
        // At least, not exactly, 20 s, because the player's clock may move on while the second
        // launch waits to be ready.
        assertTrue(player.getCurrentPosition() >= 20_000);

        // a subtitle chosen further on goes on from there, not from the saved position
        player.seekTo(40_000);
        File srt = new File(app.getFilesDir(), "en.srt");
        try (FileOutputStream out = new FileOutputStream(srt)) {
            out.write("1\n00:00:41,000 --> 00:00:43,000\nHello\n".getBytes());
        }
        Requests.hold();
        try {
            second.findViewById(R.id.subtitle_button).performClick();
            Requests.answer(I3n1Activity.class.getName(), "{\"status\":1,\"data\":{\"subtitle\":[{\"l_short\":\"en\",\"lang\":\"en\","
                    + "\"l_display\":\"English\",\"sub\":\"" + Uri.fromFile(srt) + "\"}]}}");
        } finally {
            // Released in finally, so the hold ends even if the click or the answer throws.
            Requests.release();
        }
        RecyclerView subtitles = ShadowDialog.getLatestDialog().findViewById(R.id.iv_aHm1);
        subtitles.measure(0, 0);
        // The dialog's list is not laid out by any window, so it is measured and laid out by hand;
        // without this, getChildAt would find no rows.
        subtitles.layout(0, 0, 500, 1000);
        subtitles.getChildAt(1).performClick();   // the first row turns subtitles off
        // Choosing a subtitle gives the player a new media item, so it prepares again before its
        // item and position are read.
        untilReady(player);
        assertEquals(Uri.fromFile(srt), player.getCurrentMediaItem().localConfiguration.subtitleConfigurations.get(0).uri);
        assertTrue(player.getCurrentPosition() >= 40_000);
    }

    @Test
    public void leavingTheAppWhilePlayingGoesOnInPictureInPicture() throws Exception {
        download("m1", "2", "5");
        ActivityController<I3n1Activity> controller = openDownloaded();
        // userLeaving sends the user-leave hint ahead of pause, as leaving through the home button
        // does.
        controller.userLeaving().pause();
        assertTrue(controller.get().isInPictureInPictureMode());
        assertTrue(playerOf(controller.get()).getPlayWhenReady());
    }

    @Test
    public void subtitleListThatCannotBeFetchedOpensNoPicker() throws Exception {
        download("m1", "2", "5");
        I3n1Activity activity = openDownloaded().get();
        // Counted before the click, so only the toast shown for the failure adds to it.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.subtitle_button).performClick();
        Screens.settle();
        // the request's failure is told, and no picker opens without a list
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreachableServerOffersRetry() throws Exception {
        // No pairs, so every service call fails and the detail load takes its failure path.
        FakeServer.answer();
        IntentNavigator.launchVideoPlayerAndFinish(app, "m1", "", "", 9, 1, "Film", 5, "", "", false);
        I3n1Activity activity = start().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.retry_button).getVisibility());

        // The new answers are registered before the retry, so the request made by the click
        // reaches the new proxy.
        FakeServer.answer("fetchVideoDetail", FakeServer.title("m1", "Film"), "fetchBrandAds", FakeServer.playUrl("https://video.invalid/21.m3u8"));
        activity.findViewById(R.id.retry_button).performClick();
        // Delivers the answers posted to the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.retry_button).getVisibility());
        assertEquals("https://video.invalid/21.m3u8", playerOf(activity).getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void shareButtonOfflineClosesItsWaitingDialogWithoutSharing() throws Exception {
        download("m1", "2", "5");
        I3n1Activity activity = openDownloaded().get();
        activity.findViewById(R.id.share_button).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof MessageDialog);
        // At most ten settles, stopping as soon as the dialog is gone.
        for (int i = 0; i < 10 && waiting.isShowing(); i++) Screens.settle();
        // the failed config request takes the error branch: the dialog closes and no chooser opens
        assertFalse(waiting.isShowing());
        // No started intent at all means no share chooser was launched.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /**
     * Builds the activity from the intent the navigator last started, after checking that it
     * targets the player. setup runs create through resume, and the idle then delivers the answers
     * posted during those steps.
     */
    private ActivityController<I3n1Activity> start() {
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(I3n1Activity.class.getName(), intent.getComponent().getClassName());
        ActivityController<I3n1Activity> controller = Robolectric.buildActivity(I3n1Activity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    // A finished download of the episode, as PlaybackTaskManager.addSingleDownload and the download task leave it
    private File download(String titleId, String season, String episodeId) throws Exception {
        // For "m1", "2", "5" this is files/m125.mp3, one minute long.
        File file = mp3(new File(app.getFilesDir(), titleId + season + episodeId + ".mp3"), 60);
        DownloadInfoBean download = new DownloadInfoBean();
        download.setList_id(titleId + season);
        download.setTvId(episodeId + titleId + season);
        download.local_address = file.getPath();
        DatabaseManager.getInstance().insert(download);
        return file;
    }

    // Opened as the downloads list opens a finished episode, and played until the player is ready
    private ActivityController<I3n1Activity> openDownloaded() throws Exception {
        // Uses the same ids as download("m1", "2", "5"), so this launch plays that row's file, as
        // the path assertion above checks.
        IntentNavigator.launchVideoPlayerAndFinish(app, "m1", "2", "5", 0, 2, "Film", 4, "", "", true);
        ActivityController<I3n1Activity> controller = start();
        untilReady(playerOf(controller.get()));
        return controller;
    }

    static void untilReady(Player player) throws InterruptedException {
        // At most 1000 rounds of 20 ms, about 20 s of real time. The sleep lets ExoPlayer's loader
        // thread work, and the idle runs what it posts to the main thread.
        for (int i = 0; i < 1000 && player.getPlaybackState() != Player.STATE_READY; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Player.STATE_READY, player.getPlaybackState());
    }

    private static Player playerOf(I3n1Activity activity) {
        // The view must be a StyledPlayerView, or the cast throws.
        return ((StyledPlayerView) activity.findViewById(R.id.player_view)).getPlayer();
    }

    // A silent mono MP3 (MPEG-1 layer III, 32 kbit/s, 32 kHz: 144-byte frames of 36 ms). No decoder takes it here,
    // so the player plays it on its own clock, which moves only as the test lets time pass.
    static File mp3(File file, int seconds) throws Exception {
        byte[] frame = new byte[144];
        // Only the four header bytes are set, and the rest of each frame stays zero.
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x18;
        frame[3] = (byte) 0xC0;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 60 s gives 60000 / 36 = 1666 frames by integer division: 239,904 bytes and 59,976 ms
            // of audio.
            for (int i = 0; i < seconds * 1000 / 36; i++) out.write(frame);
        }
        return file;
    }
}
