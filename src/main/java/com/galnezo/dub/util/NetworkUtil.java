/*
 * Static helpers for four jobs: they report whether the active network can reach the internet,
 * open the wireless settings or this app's notification settings, check the notification switch
 * and screen size, and subscribe or unsubscribe Firebase Cloud Messaging topics. checkRegion
 * passes the device's country code to notifyAdded, so the country code itself becomes the topic
 * name.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Connectivity, notification settings and push topics.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked. The null check turns "no capabilities returned" into
        // false. NET_CAPABILITY_INTERNET means the network claims internet access, not that a
        // connection was verified.
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // EXTRA_APP_PACKAGE tells the settings screen which app's notification page to open.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }

    // A tablet-sized screen
    public static boolean isLargeRegion(Context context) {
        // smallestScreenWidthDp is the shorter screen side in dp, so rotating the device does not
        // change the answer: a 411 dp side gives false, and a shorter side of 600 dp or more gives
        // true.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    // Pushes for the device's country
    public static void checkRegion(Context context) {
        notifyAdded(DeviceUtils.getLocaleCountry(context));
    }

    // Pushes about this topic (a followed title) start
    public static void notifyAdded(String topic) {
        try {
            // Only an exception thrown by the call itself is caught. The returned Task is not
            // observed, so a later failure of the subscription is not seen here.
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        } catch (Exception ignored) {
        }
    }

    public static void notifyRemoved(String topic) {
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        } catch (Exception ignored) {
        }
    }
}
