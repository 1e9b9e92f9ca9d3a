package com.galnezo.dub.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.galnezo.dub.mvc.apptools.admopub.AppOpenAdManager;
import com.galnezo.dub.util.PrefUtil;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import org.xutils.x;

/**
 * The application: holds the process-wide flags the screens and ad managers share, and starts what
 * the app needs before its first screen (xUtils for HttpHelper, Firebase and the Facebook SDK, whose
 * init providers this build does not merge into the manifest, and the ad SDKs).
 */
public class App extends Application {
    private static App instance;
    private static Activity resumedActivity;

    // Set by the home screen; cleared when that activity is destroyed.
    public static Activity currentActivity;
    public static boolean firstLaunch = false;
    public static boolean skipAd = false;
    public static boolean adShowing = false;
    public static boolean adDialogShowing = false;
    public static boolean adReady = false;
    public static boolean configFlag = false;
    public static boolean splashEnabled = true;
    public static boolean openedFromLink = false;
    public static boolean appResumeFlag = true;
    public static final Store store = new Store();

    /**
     * Values kept in the app's preferences (read back through PrefUtil.get).
     */
    public static class Store {
        public void putValue(String key, Object value) {
            PrefUtil.put(instance, key, value);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
        AppOpenAdManager.getInstance().initAds();
    }

    public static App getInstance() {
        return instance;
    }

    public static App getApp() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The activity between its onResume and onPause, or null while none is in front.
     */
    public static Activity getResumedActivity() {
        return resumedActivity;
    }
}
