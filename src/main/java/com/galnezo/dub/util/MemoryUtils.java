/*
 * Fills an ActivityManager.MemoryInfo with the system's current memory figures through
 * getMemoryInfo; the object stays local to the call.
 */
package com.galnezo.dub.util;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {
    public static void readMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
    }
}
