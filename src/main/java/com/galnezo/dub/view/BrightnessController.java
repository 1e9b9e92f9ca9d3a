/*
 * Reads and writes the system screen brightness through Settings.System on a ContentResolver, and
 * can override brightness for a single Activity window. System values are in the 0–255 range, and
 * writes are clamped to it first. The last value written is kept in a field. Writing system
 * settings requires the app to hold WRITE_SETTINGS permission.
 */
package com.galnezo.dub.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessController {

    private ContentResolver resolver;
    /**
     * Last value passed through setSystemBrightness after clamping; it starts at 255 and is never
     * filled from getSystemBrightness.
     */
    private int brightness = 255;

    public BrightnessController(Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * Limits values to 0–255, e.g. -10 becomes 0, 300 becomes 255 and 128 is kept.
     */
    private int clampBrightness(int value) {
        if (value < 0) {
            return 0;
        } else if (value > 255) {
            return 255;
        } else {
            return value;
        }
    }

    /**
     * 获取当前系统亮度值
     * @return 当前系统亮度值
     */
    public int getSystemBrightness() {
        // Returns 255 when the setting is absent.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * 获取当前亮度值
     * @return 当前亮度值
     */
    public int getBrightness() {
        return brightness;
    }

    /**
     * 禁用自动调节亮度
     */
    public void disableAutoBrightness() {
        try {
            // This getInt overload has no default and throws SettingNotFoundException when the
            // mode is absent; the catch prints it and leaves the mode unchanged.
            int currentBrightnessMode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            // Only an automatic mode is switched to manual; an already manual mode is left alone.
            if (currentBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置窗口亮度
     * @param screenBrightness 窗口亮度值
     * @param activity 当前 activity
     */
    public void setWindowBrightness(float screenBrightness, Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A float from 0 to 1 overrides brightness for this window only, while a negative value
        // falls back to the system setting; it takes effect only when the changed attributes are
        // set back on the window.
        layoutParams.screenBrightness = screenBrightness;
        window.setAttributes(layoutParams);
    }

    /**
     * 设置当前系统亮度值
     * @param systemBrightness 当前系统亮度值
     */
    public void setSystemBrightness(int systemBrightness) {
        // Clamped before storing, so the cached field and the written setting always hold the same
        // value.
        brightness = clampBrightness(systemBrightness);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

}
