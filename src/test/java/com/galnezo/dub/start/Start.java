package com.galnezo.dub.start;

import android.app.Activity;
import android.content.Intent;

import com.galnezo.dub.Screens;
import com.galnezo.dub.data.DataRepository;
import com.galnezo.dub.data.db.DatabaseManager;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.admopub.AppOpenAdManager;
import com.galnezo.dub.mvc.apptools.admopub.BannerAdManager;
import com.galnezo.dub.mvc.apptools.admopub.InterstitialAdManager;
import com.galnezo.dub.mvc.apptools.admopub.RewardedAdManager;
import com.galnezo.dub.mvc.apptools.admopub.StartInterstitialAdManager;
import com.galnezo.dub.mvc.apptools.admopub.TimedInterstitialAdManager;
import com.galnezo.dub.ui.activity.Ch1iActivity;
import com.galnezo.dub.ui.activity.Hwz1Activity;
import com.galnezo.dub.ui.notifications.NotificationHelper;
import com.galnezo.dub.util.RxBus;

import java.lang.reflect.Field;

/** What the start tests share: fresh app singletons per test, and the launcher route. */
final class Start {
    private Start() {}

    /** The app keeps its database, bus, notifier and ad managers in singletons; each test gets new ones. */
    static void fresh() throws Exception {
        for (Class<?> type : new Class<?>[]{DatabaseManager.class, PlaybackTaskManager.class, MovieRecordManager.class,
                NotificationHelper.class, RxBus.class, AdBrandManager.class, AppOpenAdManager.class, BannerAdManager.class,
                InterstitialAdManager.class, StartInterstitialAdManager.class, TimedInterstitialAdManager.class,
                RewardedAdManager.class}) {
            clear(type, "instance");
        }
        clear(DataRepository.class, "INSTANCE");
        Hwz1Activity.adsInitialized = false;
        RewardedAdManager.rewardShown = false;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Waits until the check holds, running the main looper (the app's database work runs on its own threads). */
    static void until(java.util.function.BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 800 && !check.getAsBoolean(); i++) {
            Thread.sleep(25);
            Screens.idle();
        }
    }

    /** The switch the launcher reads to choose the home screen over the journey tracker, set by a signed config answer. */
    static void enableSetting() throws Exception {
        Screens.configAnswer(true);
    }

    /** Starts the launcher as the system does and lets its config fetch fail and route. */
    static Ch1iActivity launch(Intent intent) throws InterruptedException {
        Ch1iActivity splash = Screens.open(Ch1iActivity.class, intent);
        Screens.settle();
        return splash;
    }

    static Ch1iActivity launch() throws InterruptedException {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The home screen as the launcher opens it when the setting is enabled, with its tabs built. */
    static Hwz1Activity home() throws Exception {
        enableSetting();
        Activity home = Screens.follow(launch());
        Screens.settle();
        return (Hwz1Activity) home;
    }
}
