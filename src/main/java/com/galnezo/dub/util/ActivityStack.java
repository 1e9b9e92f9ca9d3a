/*
 * Keeps one shared registry of activities keyed by caller-chosen names, so other code can close a
 * screen by name. It also checks the importance of the app's own process through ActivityManager.
 * getInstance creates the single instance on its first call, registerActivity fills the map, and
 * finishActivity takes entries out again.
 */
package com.galnezo.dub.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityStack {
    private static ActivityStack instance;
    /**
     * Holds a strong reference to each registered activity until finishActivity removes its entry.
     */
    private Map<String, Activity> activities = new HashMap<>();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * The first registration under a name wins, so a new activity given an existing name is
     * ignored until finishActivity clears that name.
     */
    public void registerActivity(String activityName, Activity activity) {
        if (activities.get(activityName) == null) {
            activities.put(activityName, activity);
        }
    }

    /**
     * Calls finish only when the activity is neither destroyed nor already finishing, but removes
     * the entry in both cases; an unknown name does nothing.
     */
    public void finishActivity(String activityName) {
        Activity activity = activities.get(activityName);
        if (activity != null) {
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                activity.finish();
                activities.remove(activityName);
                return;
            }
            activities.remove(activityName);
        }
    }

    // Returns true unless the app's process is found with foreground or visible importance.
    public boolean isAppInForeground(Context context) {
        // Starts as true, so a list with no matching process, or any exception thrown during the
        // query, returns true.
        boolean isActive = true;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = am.getRunningAppProcesses().iterator();
            while (true) {
                if (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = iterator.next();
                    if (info.processName.equals(context.getPackageName())) {
                        // Every process whose name equals the package name overwrites isActive, so
                        // when several match, the last one in the list decides.
                        isActive = (info.importance == 400 || (info.importance != 100 && info.importance != 200)) ? true : false;
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
        }
        return isActive;
    }
}
