/*
 * Tracks the open screens of the sign-in flow in a static list and closes them together. register
 * adds a screen and, on first use, hooks an Application lifecycle callback that drops each screen
 * from the list once it is destroyed. refresh and its aliases finish every listed screen and empty
 * the list.
 */
package com.galnezo.dub.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the sign-in flow: each registers when it opens, and all are closed once sign-in is done.
 */
public class AppInitializer {
    private static final List<Activity> flow = new ArrayList<>();
    /**
     * Set on the first register, so the lifecycle callback is added only once.
     */
    private static boolean watching;

    public static void register(Activity activity) {
        if (!watching) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) { }
                @Override public void onActivityStarted(Activity a) { }
                @Override public void onActivityResumed(Activity a) { }
                @Override public void onActivityPaused(Activity a) { }
                @Override public void onActivityStopped(Activity a) { }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                @Override public void onActivityDestroyed(Activity a) { flow.remove(a); }
            });
            watching = true;
        }
        flow.add(activity);
    }

    public static void init(Activity activity) {
        register(activity);
    }

    // Sign-in is done: close every screen of the flow
    public static void refresh() {
        // finish only schedules destruction, so the later destroy callbacks find the list already
        // cleared.
        for (Activity activity : flow) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        flow.clear();
    }

    /**
     * Does the same as refresh, as do the three methods below.
     */
    public static void refreshAll() {
        refresh();
    }

    public static void finishInit() {
        refresh();
    }

    public static void finishLogin() {
        refresh();
    }

    public static void initAfterLogin() {
        refresh();
    }
}
