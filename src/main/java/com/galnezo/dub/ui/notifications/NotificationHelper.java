/*
 * Builds and posts push notifications with custom collapsed and expanded layouts, and cancels them
 * by id. A single instance from getInstance holds the NotificationManager and stores the first
 * Context it receives in a static field, which each public show method checks before doing any
 * work. parseBundle turns push extras into a PushMessageBean. The public show methods then load an
 * image through BitmapLoader and, in its success or failure callback, hand the bean to a private
 * build method. That method fills both layouts, attaches a tap intent that opens Hwz1Activity with
 * the bean, makes sure the channel exists on Android O and later, and posts under an id parsed
 * from the bean.
 */
package com.galnezo.dub.ui.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PushMessageBean;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.StringConstants;

import com.galnezo.dub.util.FlagConstants;

public class NotificationHelper {
    /**
     * Static and set only by the constructor; the public show methods skip all work while it is
     * null.
     */
    private static Context appContext;
    /**
     * The id cancelled by cancelNotification. The show methods post under ids parsed from Fb_Id or
     * Eid, so this only removes a notification whose parsed id happens to equal this value.
     */
    private int cancelId = 123;
    private static int defaultId = 321;
    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a
     * reference to a partly constructed helper.
     */
    private static volatile NotificationHelper instance;
    /**
     * Created in the constructor; the build methods below take a NotificationCompat.Builder
     * parameter with the same name, which shadows this field.
     */
    Notification.Builder builder;
    NotificationManager manager;

    /**
     * Private, so instances come only from getInstance; the context passed on the first call is
     * kept in the static field from then on.
     */
    private NotificationHelper(Context appContext) {
        NotificationHelper.appContext = appContext;
        manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new Notification.Builder(appContext);
    }

    /**
     * Removes only the notification posted under cancelId; exceptions from the manager are printed
     * and swallowed.
     */
    public void cancelNotification() {
        try {
            if (manager != null) {
                manager.cancel(cancelId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears every notification this app has posted, whatever its id.
     */
    public void cancelAllNotifications() {
        try {
            if (manager != null) {
                manager.cancelAll();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same null guard and error handling as cancelNotification, but with an id chosen by the
     * caller.
     */
    public void cancelNotificationById(final int id) {
        try {
            if (manager != null) {
                manager.cancel(id);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies each recognised extra into a new bean, matching keys against fixed strings or
     * FlagConstants names. Unrecognised keys are skipped, and a missing key leaves that field at
     * the bean's default. The bundle must be non-null, because keySet is called outside the
     * per-key try. Key order does not matter, since each key sets a different field.
     */
    public PushMessageBean parseBundle(Bundle bundle) {
        PushMessageBean notificationBean = new PushMessageBean();
        for (String s : bundle.keySet()) {
            // A null key can match nothing, so it is skipped before any comparison.
            if (s == null)
                continue;
            // Each key is read on its own, so a bad value does not stop the remaining keys.
            try {
                if (s.equals("flag")) {
                    notificationBean.setFlag(bundle.getString("flag"));
                    continue;
                }
                if (s.equals(FlagConstants.ctypeKey)) {
                    notificationBean.setCtype(bundle.getString(FlagConstants.ctypeKey));
                    continue;
                }
                if (s.equals(FlagConstants.pidKey)) {
                    notificationBean.setPid(bundle.getString(FlagConstants.pidKey));
                    continue;
                }
                if (s.equals(FlagConstants.sidKey)) {
                    notificationBean.setSid(bundle.getString(FlagConstants.sidKey));
                    continue;
                }
                if (s.equals(FlagConstants.songnameKey)) {
                    notificationBean.setSongname(bundle.getString(FlagConstants.songnameKey));
                    continue;
                }
                // Read with getInt, so a value stored under another type gives 0 rather than the
                // stored value.
                if (s.equals("type")) {
                    notificationBean.setType(bundle.getInt("type"));
                    continue;
                }
                if (s.equals(FlagConstants.pushTypeKey)) {
                    notificationBean.setPush_type(bundle.getString(FlagConstants.pushTypeKey));
                    continue;
                }
                if (s.equals("word")) {
                    notificationBean.setWord(bundle.getString("word"));
                    continue;
                }
                if (s.equals(FlagConstants.urlKey)) {
                    notificationBean.setUrl(bundle.getString(FlagConstants.urlKey));
                    continue;
                }
                if (s.equals(FlagConstants.midKey)) {
                    notificationBean.setMid(bundle.getString(FlagConstants.midKey));
                    continue;
                }
                if (s.equals(FlagConstants.mnameKey)) {
                    notificationBean.setMname(bundle.getString(FlagConstants.mnameKey));
                    continue;
                }
                if (s.equals(FlagConstants.ttidKey)) {
                    notificationBean.setTTid(bundle.getString(FlagConstants.ttidKey));
                    continue;
                }
                if (s.equals(FlagConstants.tepsKey)) {
                    notificationBean.setTTeps(bundle.getString(FlagConstants.tepsKey));
                    continue;
                }
                if (s.equals(FlagConstants.ttnameKey)) {
                    notificationBean.setTTname(bundle.getString(FlagConstants.ttnameKey));
                    continue;
                }
                if (s.equals(FlagConstants.jobidKey)) {
                    notificationBean.setJobid(bundle.getString(FlagConstants.jobidKey));
                    continue;
                }
                if (s.equals("text")) {
                    notificationBean.setText(bundle.getString("text"));
                    continue;
                }
                // The plain id key goes into Fb_Id. showNotification and showEpisodeNotification
                // parse Fb_Id into the notification id, so it must be numeric for those posts to
                // appear.
                if (s.equals("id")) {
                    notificationBean.setFb_Id(bundle.getString("id"));
                    continue;
                }
                if (s.equals(FlagConstants.fbUpdateTimeKey)) {
                    notificationBean.setFb_update_time(bundle.getString(FlagConstants.fbUpdateTimeKey));
                }
            } catch (Exception e) {
            }
        }
        return notificationBean;
    }


    /**
     * Posts for showImageNotification. vscode becomes the main text, TTname the secondary line,
     * and the id comes from Fb_Id. Unlike the other two build methods it has no outer try, so a
     * failure before notify propagates to its caller, the BitmapLoader callback.
     */
    private void showNotification(Bitmap poster, PushMessageBean notificationBean, NotificationCompat.Builder builder, String vscode) {

        final RemoteViews collapsedView = new RemoteViews(appContext.getPackageName(), R.layout.bootevaluatenvok);
        final RemoteViews expandedView = new RemoteViews(appContext.getPackageName(), R.layout.readimplicitsld);

        // A null poster, as passed by the failure callback, leaves the image view as the layout
        // defines it.
        if (poster != null) {
            collapsedView.setImageViewBitmap(R.id.btn_aiC9, poster);
            expandedView.setImageViewBitmap(R.id.btn_aiC9, poster);
        }
        Intent intent = new Intent(appContext, Hwz1Activity.class);
        intent.putExtra(StringConstants.encodedText25, NotificationConstants.TYPE_NOTIFICATION);
        intent.putExtra(StringConstants.encodedText116, notificationBean);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
        // Places Hwz1Activity's declared parent activities beneath it, so pressing back after a
        // tap returns through those parents.
        stackBuilder.addNextIntentWithParentStack(intent);
        PendingIntent pintent;
        // Android S and later require a mutability flag. On S and later FLAG_IMMUTABLE is used
        // alone, so an existing PendingIntent with the same request code and intent is returned
        // with its earlier extras. Older versions use FLAG_UPDATE_CURRENT, which replaces those
        // extras with this bean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The request code is the bean's hashCode, so beans with different hashes get separate
            // PendingIntents even though their intents match.
            pintent = stackBuilder.getPendingIntent(notificationBean.hashCode(), PendingIntent.FLAG_IMMUTABLE);
        } else {
            pintent = stackBuilder.getPendingIntent(notificationBean.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        collapsedView.setOnClickPendingIntent(R.id.sa_ahj7, pintent);
        expandedView.setOnClickPendingIntent(R.id.sa_ahj7, pintent);
        collapsedView.setTextViewText(R.id.iv_ano4, vscode);
        expandedView.setTextViewText(R.id.iv_ano4, vscode);
        // Wraps TTname in angle brackets: a TTname of Show gives <Show>, and a null TTname gives
        // <null>.
        String sn = "<" + notificationBean.getTTname() + ">";
        collapsedView.setTextViewText(R.id.iv_ann4, sn);
        expandedView.setTextViewText(R.id.iv_ann4, sn);


        // DecoratedCustomViewStyle frames the custom layouts with the standard system header.
        // PRIORITY_MAX sets the ranking before O, where there are no channels, and auto-cancel
        // removes the notification when it is tapped.
        builder.setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentTitle(AppContext.getString(R.string.app_name))
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.wideexpansionrdrw);

        // On O and later the channel, not the builder priority, sets importance. The channel id is
        // the app name string, and its display name is that string plus s. Creating an existing
        // channel id again does not raise its importance, so HIGH takes effect only when the
        // channel is first made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = AppContext.getString(R.string.app_name) + "s";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(AppContext.getString(R.string.app_name), name, importance);
            mChannel.setLockscreenVisibility(4);
            // Matches the channel id the show methods already passed to the
            // NotificationCompat.Builder constructor.
            builder.setChannelId(AppContext.getString(R.string.app_name));
            manager.createNotificationChannel(mChannel);
        }
        Notification build = builder.build();
        // Fb_Id doubles as the notification id. It must parse as an int, and a later post with the
        // same id replaces this one. A bad Fb_Id is caught here after the channel step, and
        // nothing is posted.
        try {
            manager.notify(Integer.parseInt(notificationBean.getFb_Id()), build);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The unsynchronized check avoids locking once the instance exists. The second check, made
     * under the lock, stops two threads that both saw null from each constructing one. Any context
     * passed after the first call is ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Loads the poster URL when showType is 0 and the url field for any other value, then posts
     * through showNotification with or without the image. The try covers only work done before
     * loadBitmap returns; a callback that runs after that is outside it.
     */
    public void showImageNotification(PushMessageBean notificationBean, int showType, String vscode) {
        try {
            if (appContext != null) {
                // A new builder for each call, captured by the callback, so overlapping calls
                // never share builder state. Its channel id is the app name string.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, AppContext.getString(R.string.app_name));
                BitmapLoader.loadBitmap(appContext, showType == 0 ? notificationBean.getPoster() : notificationBean.getUrl(), new BitmapLoader.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        showNotification(bitmap, notificationBean, builder, vscode);
                    }

                    @Override
                    public void onFail() {
                        // A failed load still posts, only without an image.
                        showNotification(null, notificationBean, builder, vscode);
                    }
                });

            }
        } catch (Exception ex) {
        }
    }


    /**
     * Loads the bean's url. Success posts through showBeanNotification under an Eid-based id, but
     * failure falls back to showEpisodeNotification, which posts the same bean under Fb_Id, so
     * that path needs a numeric Fb_Id. Unlike showImageNotification, this method has no try of its
     * own.
     */
    public void showPosterNotification(PushMessageBean notificationBean) {
        if (appContext != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, AppContext.getString(R.string.app_name));
            BitmapLoader.loadBitmap(appContext, notificationBean.getUrl(), new BitmapLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    showBeanNotification(bitmap, notificationBean, builder);
                }

                @Override
                public void onFail() {
                    showEpisodeNotification(null, notificationBean, builder);
                }
            });
        }
    }

    /**
     * Both load outcomes post through showEpisodeNotification, so the id always comes from Fb_Id
     * and only the image differs.
     */
    public void showEpisodeImageNotification(PushMessageBean notificationBean) {
        if (appContext != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, AppContext.getString(R.string.app_name));
            BitmapLoader.loadBitmap(appContext, notificationBean.getUrl(), new BitmapLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    showEpisodeNotification(bitmap, notificationBean, builder);
                }

                @Override
                public void onFail() {
                    showEpisodeNotification(null, notificationBean, builder);
                }
            });
        }
    }

    /**
     * Builds the same two layouts as showNotification, but uses the bean's title as the main text
     * and Eid as both the request code and the notification id. Any exception, including the one
     * parseInt throws for a non-numeric or null Eid, is caught by the outer try, and then nothing
     * is posted.
     */
    private void showBeanNotification(Bitmap poster, PushMessageBean notificationBean, NotificationCompat.Builder builder) {

        try {
            final RemoteViews collapsedView = new RemoteViews(appContext.getPackageName(), R.layout.bootevaluatenvok);
            final RemoteViews expandedView = new RemoteViews(appContext.getPackageName(), R.layout.readimplicitsld);

            if (poster != null) {
                collapsedView.setImageViewBitmap(R.id.btn_aiC9, poster);
                expandedView.setImageViewBitmap(R.id.btn_aiC9, poster);
            }
            Intent intent = new Intent(appContext, Hwz1Activity.class);
            intent.putExtra(StringConstants.encodedText25, NotificationConstants.TYPE_NOTIFICATION);
            intent.putExtra(StringConstants.encodedText116, notificationBean);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
            stackBuilder.addNextIntentWithParentStack(intent);
            PendingIntent pintent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On S and later this combines FLAG_IMMUTABLE with FLAG_UPDATE_CURRENT, so on
                // every version a matching PendingIntent has its extras replaced by this bean.
                pintent = stackBuilder.getPendingIntent(Integer.parseInt(notificationBean.getEid()), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pintent = stackBuilder.getPendingIntent(Integer.parseInt(notificationBean.getEid()), PendingIntent.FLAG_UPDATE_CURRENT);
            }
            collapsedView.setOnClickPendingIntent(R.id.sa_ahj7, pintent);
            expandedView.setOnClickPendingIntent(R.id.sa_ahj7, pintent);
            collapsedView.setTextViewText(R.id.iv_ano4, notificationBean.getTitle());
            expandedView.setTextViewText(R.id.iv_ano4, notificationBean.getTitle());
            // Adds two spaces after the bracketed name: a TTname of Show gives <Show> followed by
            // two spaces.
            String sn = "<" + notificationBean.getTTname() + ">" + "  ";
            collapsedView.setTextViewText(R.id.iv_ann4, sn);
            expandedView.setTextViewText(R.id.iv_ann4, sn);

            builder.setCustomContentView(collapsedView)
                    .setCustomBigContentView(expandedView)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setPriority(Notification.PRIORITY_MAX)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setContentTitle(AppContext.getString(R.string.app_name))
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.wideexpansionrdrw);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = AppContext.getString(R.string.app_name) + "s";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(AppContext.getString(R.string.app_name), name, importance);
                mChannel.setLockscreenVisibility(4);
                builder.setChannelId(AppContext.getString(R.string.app_name));
                manager.createNotificationChannel(mChannel);
            }
            Notification build = builder.build();
            // A later post with the same Eid replaces this notification.
            manager.notify(Integer.parseInt(notificationBean.getEid()), build);
        } catch (Exception ex) {
            // The catch prints an empty line and discards the exception.
            System.out.println();
        }
    }


    /**
     * Same steps as showBeanNotification, but Fb_Id is the request code and notification id, and
     * the episode text is added to the secondary line. A non-numeric or null Fb_Id makes parseInt
     * throw before the PendingIntent exists, and the catch drops the exception.
     */
    private void showEpisodeNotification(Bitmap poster, PushMessageBean notificationBean, NotificationCompat.Builder builder) {

        try {
            final RemoteViews collapsedView = new RemoteViews(appContext.getPackageName(), R.layout.bootevaluatenvok);
            final RemoteViews expandedView = new RemoteViews(appContext.getPackageName(), R.layout.readimplicitsld);

            if (poster != null) {
                collapsedView.setImageViewBitmap(R.id.btn_aiC9, poster);
                expandedView.setImageViewBitmap(R.id.btn_aiC9, poster);
            }
            Intent intent = new Intent(appContext, Hwz1Activity.class);
            intent.putExtra(StringConstants.encodedText25, NotificationConstants.TYPE_NOTIFICATION);
            intent.putExtra(StringConstants.encodedText116, notificationBean);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
            stackBuilder.addNextIntentWithParentStack(intent);
            PendingIntent pintent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pintent = stackBuilder.getPendingIntent(Integer.parseInt(notificationBean.getFb_Id()), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pintent = stackBuilder.getPendingIntent(Integer.parseInt(notificationBean.getFb_Id()), PendingIntent.FLAG_UPDATE_CURRENT);
            }
            collapsedView.setOnClickPendingIntent(R.id.sa_ahj7, pintent);
            expandedView.setOnClickPendingIntent(R.id.sa_ahj7, pintent);
            collapsedView.setTextViewText(R.id.iv_ano4, notificationBean.getTitle());
            expandedView.setTextViewText(R.id.iv_ano4, notificationBean.getTitle());
            // Adds TTeps after two spaces only when it is non-empty. TTname Show with TTeps 12
            // gives <Show>  12, while an empty or null TTeps gives <Show> followed by two spaces.
            String sn = TextUtils.isEmpty(notificationBean.getTTeps()) ? "<" + notificationBean.getTTname() + ">" + "  " : "<" + notificationBean.getTTname() + ">" + "  " + notificationBean.getTTeps();
            collapsedView.setTextViewText(R.id.iv_ann4, sn);
            expandedView.setTextViewText(R.id.iv_ann4, sn);

            builder.setCustomContentView(collapsedView)
                    .setCustomBigContentView(expandedView)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setPriority(Notification.PRIORITY_MAX)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setContentTitle(AppContext.getString(R.string.app_name))
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.wideexpansionrdrw);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = AppContext.getString(R.string.app_name) + "s";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(AppContext.getString(R.string.app_name), name, importance);
                mChannel.setLockscreenVisibility(4);
                builder.setChannelId(AppContext.getString(R.string.app_name));
                manager.createNotificationChannel(mChannel);
            }
            Notification build = builder.build();
            manager.notify(Integer.parseInt(notificationBean.getFb_Id()), build);
        } catch (Exception ex) {
            System.out.println();
        }
    }

    /**
     * Passes the id straight to cancelNotificationById.
     */
    public void cancel(int id) {
        cancelNotificationById(id);
    }
}
