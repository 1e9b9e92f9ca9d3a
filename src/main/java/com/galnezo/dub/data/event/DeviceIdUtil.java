package com.galnezo.dub.data.event;

import android.graphics.Bitmap;

/**
 * Bus event carrying a picked avatar image (not util.DeviceIdUtil).
 */
public class DeviceIdUtil {
    private Bitmap bitmap;

    public DeviceIdUtil(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
