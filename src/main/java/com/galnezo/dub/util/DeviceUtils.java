/*
 * Collects device and install facts: build fields, system settings, package times, locale, SIM,
 * battery and storage. Many methods read the platform directly. Screen sizes and dp conversion go
 * to DisplayUtils, id and version to AppShareUtils, and link opening to StorageUtil. Both
 * install-time methods share one PackageInfo lookup that falls back to an empty record, so they
 * return zero instead of throwing.
 */
package com.galnezo.dub.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;

import com.galnezo.dub.base.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device and install facts for request parameters and statistics, screen sizes, and opening links.
 */
public class DeviceUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        // Falls back to the build model when the setting holds no device name.
        return name != null ? name : Build.MODEL;
    }

    // True on an emulator
    public static boolean checkFlag() {
        // Any one match gives true: a fingerprint starting with generic, goldfish or ranchu
        // hardware, Emulator in the model, or sdk in the product. These are plain substring tests,
        // so a real device whose product name contains sdk also counts.
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.MODEL.contains("Emulator") || Build.PRODUCT.contains("sdk");
    }

    public static void initDeviceInfo() {
        // Uses App.getContext rather than a caller's context.
        DisplayUtils.loadScreenSize(App.getContext());
    }

    public static String getAndroidId(Context context) {
        return AppShareUtils.getAndroidId(context);
    }

    public static String getInstallerPackage(Context context) {
        // Can return null when no installer is recorded, for example for an app installed from a
        // file.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    public static int getVersionCode(Context context) {
        return AppShareUtils.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return AppShareUtils.getVersionName(context);
    }

    /**
     * Any failure yields an empty PackageInfo whose time fields are 0, so getInstallTime then
     * returns 0.
     */
    private static PackageInfo packageInfo() {
        try {
            Context context = App.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return new PackageInfo();
        }
    }

    // Seconds since the epoch
    public static long getInstallTime() {
        // Integer division truncates: 1700000000999 ms gives 1700000000 s.
        return packageInfo().firstInstallTime / 1000;
    }

    public static long getInstallTimeFromApp() {
        return getInstallTime();
    }

    // Milliseconds since the epoch at which this version was installed
    public static long getLastOpenTime() {
        // Unlike getInstallTime this keeps milliseconds, so comparing the two needs a factor of
        // 1000.
        return packageInfo().lastUpdateTime;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLocaleCountry(Context context) {
        // Reads the first locale of the resource configuration, which can differ from the
        // Locale.getDefault used by getCountry.
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    // e.g. "+0800"
    public static String getTimeZoneOffsetString() {
        return new SimpleDateFormat("Z", Locale.US).format(new Date());
    }

    public static boolean hasSimCard() {
        TelephonyManager tm = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts. An absent, locked or unknown SIM gives false, and so does a
        // missing telephony service.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isAdbEnabled(Context context) {
        // A missing setting reads as 0, so it counts as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    public static boolean isCharging(Context context) {
        return ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE)).isCharging();
    }

    public static int getBatteryPercent(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static long getFreeStorageBytes() {
        // Measures the data partition. Available bytes are those usable by apps, which can be
        // fewer than the free total.
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getTotalStorageBytes() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    // Screen size class: 1 small, 2 normal, 3 large, 4 xlarge
    public static String getScreenSizeType(Context context) {
        // The mask keeps the low four bits: a screenLayout of 0x12 yields 2, so the result is "2".
        // An undefined size gives "0".
        return String.valueOf(context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static float spToPx(Context context, float sp) {
        // Unlike dpToPx this returns an unrounded float and uses the text scale: 14 sp at a scaled
        // density of 2.0 gives 28.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static void openUrl(Context context, String url) {
        StorageUtil.openUrl(context, url);
    }
}
