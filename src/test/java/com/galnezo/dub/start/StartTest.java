/*
 * Robolectric tests of the launch path and the home screen. They check that Ch1iActivity finishes
 * and starts either BwkyActivity or Hwz1Activity. For Hwz1Activity they check that it pairs five
 * tab views with pager pages, answers back with an exit ServiceToggleDialog, moves OldHistoryBean
 * rows into PlaybackTaskManager's watch history and restarts DownloadService for an unfinished
 * download. Each test first sets up its state, such as database rows, a config answer or a bound
 * service, and then launches through the Start helper.
 */
package com.galnezo.dub.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.DownloadInfoBean;
import com.galnezo.dub.data.bean.OldHistoryBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.dservice.mservice.DownloadService;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.ui.activity.Ch1iActivity;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.actui.BwkyActivity;
import com.galnezo.dub.ui.dialogs.ServiceToggleDialog;
import com.galnezo.dub.ui.fragment.FragmentSubscriptionPage;
import com.galnezo.dub.ui.fragment.HomeTabFragment;
import com.galnezo.dub.ui.fragment.StaggeredListFragment;
import com.galnezo.dub.ui.fragment.TabbedFeedFragment;
import com.galnezo.dub.ui.fragment.TabbedListFragment;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.StringConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;

/** Jobs 1 and 2: the launcher's config fetch and routing, and the home shell it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test. The first test relies on the state it leaves: with no
        // enableSetting call, the launch goes to BwkyActivity.
        Start.fresh();
    }

    @Test
    public void splashWithoutSettingOpensJourneyTracker() throws Exception {
        Ch1iActivity splash = Start.launch();

        assertTrue(splash.isFinishing());
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(BwkyActivity.class.getName(), next.getComponent().getClassName());
        // The launcher also wrote 1 under StringConstants.encodedText209 in ChannelHelper's prefs;
        // the default 0 passed here would come back if nothing had been written.
        assertEquals(1, ChannelHelper.getInt3(RuntimeEnvironment.getApplication(), StringConstants.encodedText209, 0));
    }

    @Test
    public void splashWithSettingOpensHomeWithLaunchData() throws Exception {
        Start.enableSetting();
        Ch1iActivity splash = Start.launch();

        assertTrue(splash.isFinishing());
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(Hwz1Activity.class.getName(), next.getComponent().getClassName());
        // The launch data is an int extra under PrefKeys.encodedText4; absent, it reads as the
        // default 0, so 1 shows it was set.
        assertEquals(1, next.getIntExtra(PrefKeys.encodedText4, 0));
    }

    @Test
    public void onlyAConfigAnswerSignedWithTheAppsSignatureMakesTheNextLaunchOpenHome() throws Exception {
        Screens.configAnswer(false);
        Ch1iActivity splash = Start.launch();
        assertEquals(BwkyActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // No reset runs between the two launches, so the config answer is the only thing that
        // differs between them.
        Screens.configAnswer(true);
        splash = Start.launch();
        assertEquals(Hwz1Activity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        Hwz1Activity home = Start.home();
        // Tab ids and fragment classes pair by index: a click on tabs[i] must select pager page i,
        // shown by pages[i].
        int[] tabs = {R.id.sp_aCS7, R.id.rl_alq7, R.id.btn_afq2, R.id.rv_ajz5, R.id.sa_afC6};
        Class<?>[] pages = {TabbedFeedFragment.class, TabbedListFragment.class, StaggeredListFragment.class,
                HomeTabFragment.class, FragmentSubscriptionPage.class};
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) home.viewPager.getAdapter();
        assertEquals(5, adapter.getCount());

        // Walks from the last tab to the first, so the final click brings the pager back to page 0
        // after it has left it.
        for (int i = tabs.length - 1; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            // Lets work queued by the click run before the pager and fragment are checked.
            Screens.idle();
            assertEquals(i, home.viewPager.getCurrentItem());
            // The added/view/visible check passes only if getItem(i) returns the instance the
            // pager is showing rather than a new fragment.
            Fragment page = adapter.getItem(i);
            assertEquals(pages[i], page.getClass());
            assertTrue(page.isAdded() && page.getView() != null && page.getUserVisibleHint());
        }
    }

    @Test
    public void backOnOtherTabReturnsToFirstThenAsksToExit() throws Exception {
        Hwz1Activity home = Start.home();
        // rv_ajz5 is index 3 (HomeTabFragment), so the pager is off page 0 before back is pressed.
        home.findViewById(R.id.rv_ajz5).performClick();

        home.onBackPressed();
        assertEquals(0, home.viewPager.getCurrentItem());
        // The first back only changes the page; it raises no exit dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ServiceToggleDialog);

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ServiceToggleDialog && exit.isShowing());
        // Showing the dialog does not end the activity; only confirming it does.
        assertFalse(home.isFinishing());

        exit.findViewById(R.id.iv_akY2).performClick();
        assertTrue("confirming the exit dialog leaves the app", home.isFinishing());
    }

    @Test
    public void homeMovesOldHistoryIntoWatchHistory() throws Exception {
        OldHistoryBean.DataBean old = new OldHistoryBean.DataBean();
        old.movieId = "4711";
        old.title = "Old title";
        old.savedate = new Date();
        DatabaseManager.getInstance().insert(old);

        Start.home();
        // The move is not finished when Start.home() returns, so the test waits until the history
        // is non-empty before checking it.
        Start.until(() -> !PlaybackTaskManager.getInstance().getWatchHistory().isEmpty());

        ArrayList<PlayHistoryBean> history = PlaybackTaskManager.getInstance().getWatchHistory();
        assertEquals(1, history.size());
        assertEquals("Old title", history.get(0).title);
        assertTrue(DatabaseManager.getInstance().query(OldHistoryBean.DataBean.class).isEmpty());
        // The default true would come back if the flag were never written, so false shows the move
        // was recorded as done.
        assertFalse(ChannelHelper.getBoolean3(RuntimeEnvironment.getApplication(), StringConstants.KEY_MIGRATE_HISTORY, true));
    }

    @Test
    public void homeResumesUnfinishedDownload() throws Exception {
        DownloadInfoBean running = new DownloadInfoBean();
        running.type = 3;
        // These type and downStatus values form the row this test expects home to resume.
        running.downStatus = 1;
        DatabaseManager.getInstance().insert(running);
        DownloadService bound = Robolectric.setupService(DownloadService.class);
        // Hands this service's binder to any bindService call for DownloadService, so the bind
        // connects under Robolectric.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), bound.onBind(null));

        Hwz1Activity home = Start.home();

        Intent service = Shadows.shadowOf(home).getNextStartedService();
        while (service != null && service.getComponent() == null) service = Shadows.shadowOf(home).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // The resume shows up twice: as the intent action and as the string under EXTRA_COMMAND.
        assertEquals(DownloadService.ACTION_RESUME, service.getAction());
        assertEquals(DownloadService.COMMAND_RESUME, service.getStringExtra(DownloadService.EXTRA_COMMAND));
    }
}
