/*
 * Writes debug-level log lines under one fixed tag; baseUrl is a static string computed once at
 * class load.
 */
package com.galnezo.dub.mvc.utils;

import android.util.Log;

import com.galnezo.dub.util.ConfigHelper;

public class LogUtils {
    private static final String TAG = "LogUtils";
    public static String baseUrl = ConfigHelper.decryptAesEcb("", "");

    public static void print(String message) {
        Log.d(TAG, message);
    }
}
