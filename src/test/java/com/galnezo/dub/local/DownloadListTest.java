/*
 * Tests for the list of all downloads, the downloaded episodes of one series, and retrying failed
 * downloads, all run against DownloadInfoBean rows inserted straight into DatabaseManager. task()
 * builds an episode row with LocalData.episode, points its address at a file under the app's files
 * folder, optionally writes a 64-byte file there, and inserts the row. Each test then opens a
 * screen, reads its rows, clicks them, and checks the activity or service started and the rows and
 * files left behind. Rows made for episode "5", "6" and "8" are later found by the tv ids "5711",
 * "6711" and "8711".
 */
package com.galnezo.dub.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.DownloadFileBean;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.ServerConfigBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.data.event.PlaybackParams;
import com.galnezo.dub.player.FakeServer;
import com.galnezo.dub.ui.activity.DownloadListActivity;
import com.galnezo.dub.ui.activity.EpisodeDownloadsActivity;
import com.galnezo.dub.ui.activity.I3n1Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The list of all downloads, the downloaded episodes of one series, and playing a downloaded file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
    /**
     * The expected play paths are built from this folder, so it must match the address task()
     * stores.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        LocalData.fresh();
        // mkdirs runs before any Files.write, because Files.write does not create missing parent
        // folders and would throw NoSuchFileException.
        folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Harbour Lights/Episode_");
        folder.mkdirs();
    }

    /** An episode task row with its file address, saved (with the file itself when withFile). */
    private DownloadInfoBean task(String episode, int type, int downStatus, boolean withFile) throws Exception {
        DownloadInfoBean task = LocalData.episode(episode, type, downStatus);
        File file = new File(folder, "Episode " + episode + ".ts");
        // Without withFile the address points at a file that does not exist, so the row looks like
        // an unfinished download.
        if (withFile) Files.write(file.toPath(), new byte[64]);
        task.setAddress(file.getPath());
        // The row is inserted after setAddress so the stored row carries the file path.
        DatabaseManager.getInstance().insert(task);
        return task;
    }

    private static List<DownloadInfoBean> tasks() {
        return DatabaseManager.getInstance().query(DownloadInfoBean.class);
    }

    private static String titles(RecyclerView list) {
        return LocalData.rows(list).toString();
    }

    @Test
    public void allDownloadsListsUnfinishedTasksPlaysADownloadedFileAndDeletesInEditMode() throws Exception {
        // The three rows are type 3 status 300 with a file, type 5 status 0 without a file, and
        // type 6 status 8 with a file; only the last is expected to be absent from this screen.
        task("5", 3, 300, true);
        task("6", 5, 0, false);
        task("8", 6, 8, true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadListActivity.start(host, 0);
        DownloadListActivity downloads = (DownloadListActivity) Screens.follow(host);
        RecyclerView list = downloads.findViewById(R.id.iv_aHm1);
        String shown = titles(list);
        assertTrue(shown, shown.contains("Episode 5") && shown.contains("Episode 6"));
        assertFalse("finished episodes are listed per series, not here", shown.contains("Episode 8"));
        assertTrue("the list is in the order of the status", shown.indexOf("Episode 6") < shown.indexOf("Episode 5"));

        int paused = shown.indexOf("Episode 5") < shown.indexOf("Episode 6") ? 0 : 1;
        list.getChildAt(paused).performClick();              // its file is complete: it becomes done
        // get() throws NoSuchElementException if no row with tv id "5711" is stored any more.
        DownloadInfoBean saved = tasks().stream().filter(t -> t.getTvId().equals("5711")).findFirst().get();
        assertEquals("the task row keeps the new status", 8, saved.downStatus);
        assertEquals(6, saved.type);
        list.getChildAt(paused).performClick();              // a done one plays the local file
        Intent play = Shadows.shadowOf(downloads).getNextStartedActivity();
        assertEquals(I3n1Activity.class.getName(), play.getComponent().getClassName());
        // The PlaybackParams carried by the started intent must hold the path task() gave episode
        // 5.
        PlaybackParams params = (PlaybackParams) play.getSerializableExtra("");
        assertEquals(new File(folder, "Episode 5.ts").getPath(), params.getPath());

        downloads.findViewById(R.id.rl_ahU8).performClick(); // edit
        downloads.findViewById(R.id.rv_aGb1).performClick(); // select all
        downloads.findViewById(R.id.btn_aBU9).performClick(); // delete
        // Deletion finishes later, so the count is polled; select all only covers the two listed
        // rows, which leaves the finished "8711".
        LocalData.until(() -> tasks().size() == 1);
        assertEquals(1, tasks().size());
        assertEquals("8711", tasks().get(0).getTvId());
    }

    @Test
    public void seriesDownloadsListsItsFinishedEpisodesPlaysTheFileAndDeletesWithTheirFiles() throws Exception {
        // Two finished rows (type 6, status 8) and one unfinished row (type 3, status 2); the
        // series screen is expected to list only the first two.
        task("5", 6, 8, true);
        task("6", 6, 8, true);
        task("8", 3, 2, false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The series is opened by list id "71", the same list id the episode tasks are expected to
        // carry.
        EpisodeDownloadsActivity.start(host, "71", "Harbour Lights", 0);
        EpisodeDownloadsActivity series = (EpisodeDownloadsActivity) Screens.follow(host);
        RecyclerView list = series.findViewById(R.id.iv_aHm1);
        String shown = titles(list);
        assertEquals(shown, 2, list.getAdapter().getItemCount());
        assertTrue(shown, shown.contains("Episode 5") && shown.contains("Episode 6"));

        // The first row's title decides which file is expected to play, so the check does not
        // depend on the adapter's order.
        String first = LocalData.rows(list).get(0).toString().contains("Episode 5") ? "Episode 5" : "Episode 6";
        list.getChildAt(0).performClick();
        Intent play = Shadows.shadowOf(series).getNextStartedActivity();
        assertEquals(I3n1Activity.class.getName(), play.getComponent().getClassName());
        PlaybackParams params = (PlaybackParams) play.getSerializableExtra("");
        assertEquals("the finished download plays offline", new File(folder, first + ".ts").getPath(), params.getPath());

        series.findViewById(R.id.rl_ahU8).performClick();    // edit
        series.findViewById(R.id.rv_aGb1).performClick();    // select all
        series.findViewById(R.id.btn_aBU9).performClick();   // delete
        LocalData.until(() -> tasks().size() == 1 && !new File(folder, "Episode 5.ts").exists());   // rows go first, then files
        assertEquals(1, tasks().size());
        assertFalse(new File(folder, "Episode 5.ts").exists());
    }

    @Test
    public void tappingTwoFailedDownloadsHandsBothBackToTheDownloadService() throws Exception {
        FakeServer.answer(); // the server is unreachable: each retried task goes back to the service as it is
        task("5", 3, 500, false);
        task("6", 3, 500, false);
        assertEquals("[5711, 6711]", handedOnAfterTapping(2).toString());   // the second tap lands while the first one is still being prepared
    }

    @Test
    public void tappingAFailedDownloadHandsItOnWhenThePlayAnswerHasNoData() throws Exception {
        // The play request gets an empty ServerConfigBean, and the retried task must still reach
        // the download service.
        FakeServer.answer("fetchBrandAds", new ServerConfigBean());
        task("5", 3, 500, false);
        assertEquals("[5711]", handedOnAfterTapping(1).toString());
    }

    /** Taps the first rows of the list of all downloads and returns the movie ids handed on to the download service. */
    private static Set<String> handedOnAfterTapping(int rows) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadListActivity.start(host, 0);
        RecyclerView list = Screens.follow(host).findViewById(R.id.iv_aHm1);
        // Its result is unused; it is called only so the rows are read before getChildAt.
        LocalData.rows(list);
        for (int row = 0; row < rows; row++) list.getChildAt(row).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Set<String> handedOn = new TreeSet<>();
        LocalData.until(() -> {
            // Each poll drains every started service; intents whose extra is not a
            // DownloadFileBean are dropped without being counted.
            for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
                if (started.getSerializableExtra("") instanceof DownloadFileBean) handedOn.add(((DownloadFileBean) started.getSerializableExtra("")).movieId);
            }
            // The wait ends once one distinct id has been seen for each tapped row.
            return handedOn.size() == rows;
        });
        return handedOn;
    }
}
