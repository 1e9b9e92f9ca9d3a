/*
 * Bound service that, on API 26 and later, creates a notification channel in onCreate and moves
 * itself to the foreground with a notification posted on a channel; on older versions it runs
 * without one. Binding returns a LocalBinder whose getService hands back this instance directly,
 * so it only works for callers in the same process. Start requests do no work and only ask for a
 * sticky restart.
 */
package com.galnezo.dub.ui.actui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.galnezo.dub.R;
import com.galnezo.dub.util.StringUtils;

public class JourneyService extends Service {
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        JourneyService getService() {
            return JourneyService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels and the Builder constructor that takes a channel id exist only
        // from API 26, so the channel, the notification and startForeground all sit inside this
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    StringUtils.decryptAesEcb("", ""),
                    StringUtils.decryptAesEcb("", ""),
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
            Notification.Builder notificationBuilder = new Notification.Builder(this, StringUtils.decryptAesEcb("", ""))
                    .setContentTitle(StringUtils.decryptAesEcb("", ""))
                    .setContentText(StringUtils.decryptAesEcb("", ""))
                    .setSmallIcon(R.mipmap.wideexpansionrdrw);

            Notification notification = notificationBuilder.build();
            // startForeground needs a non-zero id; 1 is the only notification this service posts.
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, in which case
        // onStartCommand can be called with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
