package com.galnezo.dub.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the sign-in flow: each registers when it opens, and all are closed once sign-in is done.
 */
public class AppInitializer {
    private static final List<Activity> flow = new ArrayList<>();

    public static void register(Activity activity) {
        flow.add(activity);
    }

    public static void init(Activity activity) {
        register(activity);
    }

    // Sign-in is done: close every screen of the flow
    public static void refresh() {
        for (Activity activity : flow) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        flow.clear();
    }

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
