package com.galnezo.dub.util;

public class ClickUtils {
    private static final long INTERVAL = 500;
    private static long lastClickTime;
    private static long lastTapTime;

    // True when this click follows the previous one too soon to be taken
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }

    // True on the second of two taps close together
    public static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean second = now - lastTapTime < INTERVAL;
        lastTapTime = second ? 0 : now;
        return second;
    }
}
