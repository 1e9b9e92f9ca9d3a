/*
 * Saves a title to watch history, hands a data message straight to MyService, and waits for the
 * notification the app builds off the main thread. The first test taps the notification's view,
 * follows the intent to the home screen, and checks that opening it cancels the notification and
 * starts I3n1Activity. The second test shows that a nearly finished title gets no notification.
 */
package com.galnezo.dub.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.galnezo.dub.R;
import com.galnezo.dub.Screens;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.PushMessageBean;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.service.MyService;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.StringConstants;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;

/** A push handed to the FCM service posts a notification whose tap opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        Start.fresh();
        // These are taken fresh in every setUp, because Robolectric gives each test a new
        // application object.
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = Shadows.shadowOf(manager);
    }

    /** A title watched part way, as the player saves it, with a poster on disk. */
    private void watched(int progress) throws Exception {
        // The poster is a real 8 by 8 PNG in the cache directory, so postUrl points to a readable
        // file.
        File poster = new File(app.getCacheDir(), "poster.png");
        try (FileOutputStream out = new FileOutputStream(poster)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PlayHistoryBean bean = new PlayHistoryBean();
        bean.movieId = "4711";
        bean.title = "Night Train";
        bean.postUrl = poster.getPath();
        bean.eps_cnts = "3";
        bean.playProgress = progress;
        bean.totalPlayProgress = 1000;
        // progress counts out of totalPlayProgress 1000: a value of 400 gets a reminder, while 950
        // does not.
        PlaybackTaskManager.getInstance().saveWatchHistory(bean, false, false);
    }

    /** The push the server sends to remind of an unfinished title; its type sits under the code's own key. */
    private void receive(String type) throws InterruptedException {
        Bundle data = new Bundle();
        // The type is stored under the key that ConfigHelper.decryptAesEcb returns, and the
        // service method is called directly.
        data.putString(ConfigHelper.decryptAesEcb("", ""), type);
        Robolectric.setupService(MyService.class).onMessageReceived(new RemoteMessage(data));
        // Polls up to 800 times at 25 ms, about 20 s; in the no-reminder test nothing appears, so
        // the wait runs out before the emptiness check.
        Start.until(() -> !notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void continueWatchingPushOpensHomeWithPushExtras() throws Exception {
        watched(400);
        receive("9");

        // The notification id is the movie id 4711, and its channel must exist on the manager.
        Notification shown = notifications.getNotification(4711);
        assertNotNull(shown);
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        // Inflates the custom content view and clicks sa_ahj7, which fires the pending intent to
        // Hwz1Activity carrying a PushMessageBean extra.
        View view = shown.contentView.apply(app, new FrameLayout(app));
        view.findViewById(R.id.sa_ahj7).performClick();
        Intent tap = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Hwz1Activity.class.getName(), tap.getComponent().getClassName());
        PushMessageBean push = (PushMessageBean) tap.getSerializableExtra(StringConstants.EXTRA_PUSH_BEAN);
        assertEquals("4711", push.getMid());

        // The setting must be on before the home screen opens; opening it with the tap intent
        // cancels notification 4711 and starts I3n1Activity.
        Start.enableSetting();
        Hwz1Activity home = Screens.open(Hwz1Activity.class, tap);
        Screens.settle();
        assertNull(notifications.getNotification(4711));
        Intent player = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(I3n1Activity.class.getName(), player.getComponent().getClassName());
    }

    @Test
    public void nearlyFinishedTitleGetsNoReminder() throws Exception {
        watched(950);
        receive("9");

        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
