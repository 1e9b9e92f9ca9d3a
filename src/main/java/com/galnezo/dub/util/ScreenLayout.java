/*
 * Lazily created singleton that holds item sizes computed from the screen width; both fields stay
 * 0 until attach or calculateLayout runs.
 */
package com.galnezo.dub.util;

import android.content.Context;

public class ScreenLayout {

    private static ScreenLayout instance;

    public int itemHeight = 0;
    public int columnCount = 0;

    private ScreenLayout() {
    }

    public static ScreenLayout getInstance() {
        if (instance == null) {
            synchronized (ScreenLayout.class) {
                if (instance == null) {
                    instance = new ScreenLayout();
                }
            }
        }
        return instance;
    }

    /**
     * E.g. width 1080: (1080 - 180) / 3 = 300, height 300 * 160 / 112 = 428 after integer
     * truncation. A width below 180 gives negative values.
     */
    public void calculateLayout(Context context) {
        int screenWidth = DeviceUtils.getScreenWidth(context);
        int availableWidth = screenWidth - 180;
        int itemWidth = availableWidth / 3;
        itemHeight = (itemWidth * 160) / 112;
        columnCount = itemWidth;
    }

    public void attach(Context context) {
        calculateLayout(context);
    }
}
