package com.galnezo.dub.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.DetailResponseBean;
import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.DownloadTaskBean;
import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.dservice.mservice.DownloadService;
import com.galnezo.dub.receiver.ServiceStartReceiver;
import com.galnezo.dub.player.FakeServer;
import com.galnezo.dub.ui.activity.EpisodePlayerActivity;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.activity.SubscriptionActivity;
import com.galnezo.dub.ui.fragment.EpisodePlayerFragment;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.VideoDownloader;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Downloading an episode; the m3u8 playlist and its segments come from a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * 120 bytes of 'a' and 80 of 'b', so a complete download is 200 bytes with the two runs in
     * playlist order.
     */
    static final byte[] SEGMENT_0 = filled(120, 'a');
    static final byte[] SEGMENT_1 = filled(80, 'b');
    private HttpServer server;
    private String base;

    /**
     * Returns n bytes, each the low byte of c; a negative n throws NegativeArraySizeException.
     */
    static byte[] filled(int n, char c) {
        byte[] b = new byte[n];
        Arrays.fill(b, (byte) c);
        return b;
    }

    @Before
    public void setUp() throws Exception {
        LocalData.fresh();
        // External storage is reported as mounted before any download is started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 lets the system pick a free port and backlog 0 takes the default, so base can
        // only be built after start, from the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/v/index.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n0.ts\n#EXTINF:10,\n1.ts\n#EXT-X-ENDLIST\n".getBytes());
        serve("/v/0.ts", SEGMENT_0);
        serve("/v/1.ts", SEGMENT_1);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            // The exact body length is sent as Content-Length before the body is written, and
            // close() ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @After
    public void tearDown() throws Exception {
        // stop(0) shuts the server down at once, so the next test binds a new port.
        server.stop(0);
        FakeServer.answer(); // the server is unreachable again
    }

    /** Series "7", season "1", episode "5": ids of one character, as the hidden separators split ids into characters. */
    static DetailResponseBean series() {
        DetailResponseBean detail = new DetailResponseBean();
        detail.data = new DetailResponseBean.DetailBean();
        detail.data.id = "7";
        detail.data.title = "Harbour Lights";
        detail.data.cover = "";
        // A single season "1" whose eps_dict entry holds the one episode, id 5.
        detail.data.ssn_list = Collections.singletonList("1");
        EpisodeItemBean episode = new EpisodeItemBean();
        episode.id = 5;
        episode.title = "Episode 5";
        detail.data.eps_dict = new HashMap<>();
        detail.data.eps_dict.put("1", Collections.singletonList(episode));
        return detail;
    }

    static List<DownloadInfoBean> tasks() {
        return DatabaseManager.getInstance().query(DownloadInfoBean.class);
    }

    @Test
    public void episodeSheetSavesTheTaskAndWithoutTheServersLinkTheTaskIsMarkedFailed() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EpisodePlayerActivity.start(host, "7");
        EpisodePlayerActivity sheet = (EpisodePlayerActivity) Screens.follow(host);
        // The sheet first loads the detail itself; the test waits for the retry button before
        // swapping in a prepared fragment.
        LocalData.until(() -> sheet.findViewById(R.id.iv_aca9).getVisibility() == View.VISIBLE);
        assertEquals("the detail comes from the server: its retry button shows", View.VISIBLE, sheet.findViewById(R.id.iv_aca9).getVisibility());

        // what the sheet shows once the server has answered with the series
        sheet.getSupportFragmentManager().beginTransaction()
                .replace(R.id.btn_aIp8, EpisodePlayerFragment.newInstance("7", series(), "1", 0)).commitNow();
        RecyclerView episodes = sheet.findViewById(R.id.iv_aHm1);
        // Only the side effect of reading the rows is wanted; the size is discarded.
        LocalData.rows(episodes).size();
        episodes.getChildAt(0).performClick();

        List<DownloadTaskBean> series = DatabaseManager.getInstance().query(DownloadTaskBean.class);
        assertEquals(1, series.size());
        // Series "7" and season "1" give the stored movie id "71", and the episode task's tv id
        // begins with the episode id "5".
        assertEquals("71", series.get(0).getMovie_id());
        assertEquals(1, tasks().size());
        DownloadInfoBean task = tasks().get(0);
        assertEquals("71", task.getList_id());
        assertEquals("5", task.getTvId().substring(0, 1));

        // The failure arrives later, so type is polled until it reads 5.
        LocalData.until(() -> tasks().get(0).type == 5);
        assertEquals("the link request fails, so the task is marked failed", 5, tasks().get(0).type);
    }

    @Test
    public void afterThreeDownloadsWithoutTheAdBrandTheSheetOffersTheSubscriptionInsteadOfSaving() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The count is stored before the sheet opens, so the tap below finds it already at 3.
        PrefUtil.put(host, StringConstants.encodedText89, 3);
        EpisodePlayerActivity sheet = openSheet(host);
        RecyclerView episodes = sheet.findViewById(R.id.iv_aHm1);
        LocalData.rows(episodes);
        episodes.getChildAt(0).performClick();
        assertEquals(0, tasks().size());
        assertEquals(SubscriptionActivity.class.getName(), Shadows.shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSheetShowsADownloadsProgressAndTellsItsListOnTheMainThread() throws Exception {
        // LocalData.episode makes a downloading row (type 3, status 2); its tv id is replaced so
        // the sheet's lookup matches.
        DownloadInfoBean task = LocalData.episode("5", 3, 2); // episode 5 of series "7" is downloading
        task.setTvId("571"); // the id the sheet looks its episode up by
        DatabaseManager.getInstance().insert(task);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EpisodePlayerActivity sheet = openSheet(host);
        RecyclerView episodes = sheet.findViewById(R.id.iv_aHm1);
        LocalData.rows(episodes);
        assertEquals(View.GONE, episodes.getChildAt(0).findViewById(R.id.rv_aAl4).getVisibility());
        List<Thread> notices = new CopyOnWriteArrayList<>();
        // The observer records the thread of every change and range-change notice; other kinds of
        // notice are not recorded.
        episodes.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { notices.add(Thread.currentThread()); }
            @Override public void onItemRangeChanged(int start, int count) { notices.add(Thread.currentThread()); }
        });

        // the progress the download service posts for the episode
        DownloadFileBean progress = new DownloadFileBean();
        progress.movieId = "571";
        progress.totalSize = 200;
        progress.progress = 50;
        Message msg = new Message();
        msg.what = 16;
        msg.arg1 = 1002;
        msg.obj = progress;
        // The message reaches the sheet through the EventBus default instance, not through the
        // adapter.
        EventBus.getDefault().post(msg);
        LocalData.until(() -> !notices.isEmpty());
        assertEquals("the list hears of the change on the main thread",
                Collections.singletonList(Looper.getMainLooper().getThread()), notices);
        LocalData.rows(episodes);
        assertEquals("the row shows the progress", View.VISIBLE, episodes.getChildAt(0).findViewById(R.id.rv_aAl4).getVisibility());
    }

    /** The episode sheet of series "7" as the app opens it, with the series the server sends shown. */
    static EpisodePlayerActivity openSheet(Activity host) throws Exception {
        EpisodePlayerActivity.start(host, "7");
        EpisodePlayerActivity sheet = (EpisodePlayerActivity) Screens.follow(host);
        sheet.getSupportFragmentManager().beginTransaction()
                .replace(R.id.btn_aIp8, EpisodePlayerFragment.newInstance("7", series(), "1", 0)).commitNow();
        return sheet;
    }

    /** Saves the episode task as the sheet does and hands its link to the downloader; returns the service it starts. */
    static DownloadService enqueue(String url) {
        Application app = RuntimeEnvironment.getApplication();
        DownloadInfoBean task = new DownloadInfoBean();
        task.setTvId("5711");
        task.setList_id("71");
        task.listTitle = "Harbour Lights";
        task.setTitle("Episode 5");
        task.setFileName("Episode 5");
        task.type = 1;
        DatabaseManager.getInstance().insert(task);
        VideoDownloader.getInstance(app).startDownload(app, "Episode 5", "5711", "", url);
        return run(app);
    }

    /** Runs the download service with the intent the app started it with, as the system would. */
    static DownloadService run(Application app) {
        Intent started;
        do {
            started = Shadows.shadowOf(app).getNextStartedService();
            assertNotNull(started);
        } while (started.getComponent() == null || !DownloadService.class.getName().equals(started.getComponent().getClassName()));
        // Flags 0 and start id 1 are passed to onStartCommand, as for a first start.
        return Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1).get();
    }

    /** A title's player screen with its episode list (the download panel) open, as a home-feed card opens it. */
    static RecyclerView episodeList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The player is launched from the application context, and the started intent is read from
        // the application's shadow.
        IntentNavigator.launchVideoPlayerAndFinish(app, "m1", "", "", 9, 1, "Film", 5, "", "", false);
        I3n1Activity player = Screens.open(I3n1Activity.class, Shadows.shadowOf(app).getNextStartedActivity());
        Screens.settle();
        player.findViewById(R.id.download_button).performClick();
        Screens.idle();
        RecyclerView episodes = player.findViewById(R.id.panel_container).findViewById(R.id.iv_aHm1);
        LocalData.rows(episodes);
        return episodes;
    }

    @Test
    public void twoEpisodesFromTheEpisodeListDownloadIntoTheirFilesAndTheTasksAreDone() throws Exception {
        // The detail request returns the title "m1", and fetchBrandAds returns the play link to
        // the local playlist.
        FakeServer.answer("fetchVideoDetail", FakeServer.title("m1", "Film"), "fetchBrandAds", FakeServer.playUrl(base + "/v/index.m3u8"));
        RecyclerView episodes = episodeList();
        episodes.getChildAt(0).findViewById(R.id.iv_aKj9).performClick();
        episodes.getChildAt(1).findViewById(R.id.iv_aKj9).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // the service runs each download it is started for, as the system would start it
        for (int i = 0; i < 1200 && !(tasks().size() == 2 && tasks().get(0).type == 6 && tasks().get(1).type == 6); i++) {
            // Each pending start is run, so the second episode's service start is handled as well
            // as the first.
            if (Shadows.shadowOf(app).peekNextStartedService() != null) run(app);
            Thread.sleep(25);
            Screens.idle();
        }
        // both is 200 bytes: SEGMENT_0 at offset 0 and SEGMENT_1 at offset 120.
        byte[] both = new byte[SEGMENT_0.length + SEGMENT_1.length];
        System.arraycopy(SEGMENT_0, 0, both, 0, SEGMENT_0.length);
        System.arraycopy(SEGMENT_1, 0, both, SEGMENT_0.length, SEGMENT_1.length);
        assertEquals(2, tasks().size());
        for (DownloadInfoBean done : tasks()) {
            assertEquals(6, done.type);
            assertEquals(8, done.downStatus);
            // Each episode's file must equal both exactly, so the segments were written whole and
            // in order.
            assertArrayEquals(both, Files.readAllBytes(new File(done.getAddress()).toPath()));
        }
    }

    @Test
    public void atTheFreeLimitTheEpisodeListOffersTheSubscriptionAndBelowItStartsTheDownload() throws Exception {
        FakeServer.answer("fetchVideoDetail", FakeServer.title("m1", "Film"), "fetchBrandAds", FakeServer.playUrl(""));
        Application app = RuntimeEnvironment.getApplication();
        PrefUtil.put(app, StringConstants.encodedText89, 3); // three downloads counted, as the download manager counts them
        RecyclerView episodes = episodeList();
        episodes.getChildAt(0).findViewById(R.id.iv_aKj9).performClick();
        assertEquals(0, tasks().size());
        assertEquals(SubscriptionActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Lowering the count to 2, under the limit, makes the same tap save a task.
        PrefUtil.put(app, StringConstants.encodedText89, 2);
        episodes.getChildAt(0).findViewById(R.id.iv_aKj9).performClick();
        assertEquals(1, tasks().size());
        LocalData.until(() -> tasks().get(0).type == 5);
        assertEquals("the server's answer holds no link, so the task is marked failed", 5, tasks().get(0).type);
    }

    @Test
    public void onWifiTheNetworkReceiverStartsTheServiceWhichResumesAWaitingDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadInfoBean task = new DownloadInfoBean();
        task.setTvId("5711");
        task.setList_id("71");
        task.listTitle = "Harbour Lights";
        task.setFileName("Episode 5");
        task.setVidType("");
        task.downUrl = base + "/v/index.m3u8";
        task.path = new File(app.getFilesDir(), "Harbour Lights").getPath();
        // A waiting row with its link and folder set but no file yet: type 3, downStatus 1.
        task.type = 3;
        task.downStatus = 1;
        DatabaseManager.getInstance().insert(task);

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as a connected Wi-Fi network before the receiver runs.
        Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new ServiceStartReceiver().onReceive(app, new Intent());     // on Wi-Fi the waiting downloads go on
        // The receiver only records a service start; run() is what executes it.
        run(app);
        LocalData.until(() -> tasks().get(0).type == 6);
        assertEquals(8, tasks().get(0).downStatus);
        // The finished file is 120 + 80 = 200 bytes.
        assertEquals(SEGMENT_0.length + SEGMENT_1.length, new File(tasks().get(0).getAddress()).length());
    }

    @Test
    public void aDownloadWhoseLinkFailsIsMarkedFailed() throws Exception {
        // No context is registered for /gone, so HttpServer answers 404 for that path.
        enqueue(base + "/gone/index.m3u8");
        LocalData.until(() -> tasks().get(0).downStatus == 500);
        assertEquals(500, tasks().get(0).downStatus);
        // Only downStatus changes to 500; type stays 3.
        assertEquals(3, tasks().get(0).type);
    }
}
