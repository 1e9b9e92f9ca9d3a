/*
 * Converts between dp and pixels and reads screen size. The cached helpers load density and screen
 * size into static fields from the first Context passed and reuse those values after that.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

public class DisplayUtils {

    /**
     * Filled only by loadScreenSize; reading them directly before that gives 0.
     */
    public static int screenWidth;
    public static int screenHeight;
    private static float density;

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPxCached(Context context, float dp) {
        // A density of 0 means it is not loaded yet; later calls reuse the cached value without
        // reading the context.
        if (density == 0) {
            DisplayUtils.loadDensity(context);
        }
        return (int) (dp * density + 0.5f);
    }


    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            loadScreenSize(context);
        }
        return screenHeight;
    }

    /**
     * Reads the display on every call and leaves screenWidth untouched, unlike getScreenHeight.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static void loadScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static void loadDensity(Context context) {
        density = context
                .getResources().getDisplayMetrics().density;
    }


    /**
     * 判断集合是否为空
     */
    public static <T> boolean isEmpty(List<T> list) {
        if (list == null) {
            return true;
        }
        // A null list and an empty list both count as empty.
        return list.size() == 0 ? true : false;
    }

}
