/*
 * Collects device details as plain values or comma-joined strings: the locales of enabled keyboard
 * subtypes, the system locale list, total RAM, the boot moment and a build description. Each
 * method reads system services, Configuration or Build fields independently. The keyboard, locale
 * and memory readers fall back to an empty string or 0 when something throws.
 */
package com.galnezo.dub.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DeviceInfo2 {
    /**
     * Walks every installed input method, including subtypes enabled only implicitly (the true
     * flag), and records each subtype as its display name, a dash and the raw tag. For example,
     * en_US is parsed as en-US and stored as "English (United States)-en_US" when the default
     * locale is English. The HashSet drops repeats, so a locale offered by two keyboards appears
     * once, in no fixed order.
     */
    public static String getInputMethodLocales(Context context) {
        try {

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> inputMethodList = imm.getInputMethodList();
            Set<String> locales = new HashSet<>();

            for (InputMethodInfo imi : inputMethodList) {
                List<InputMethodSubtype> subtypes = imm.getEnabledInputMethodSubtypeList(imi, true);

                for (InputMethodSubtype subtype : subtypes) {
                    String languageTag = subtype.getLocale();
                    if (languageTag != null && !languageTag.isEmpty()) {
                        // 使用 "-" 替代 "_" 以符合 BCP 47 规范
                        Locale locale = Locale.forLanguageTag(languageTag.replace("_", "-"));
                        // A tag that Locale cannot name gives an empty display name and is
                        // skipped.
                        if (!locale.getDisplayName().isEmpty()) {
                            locales.add(locale.getDisplayName() + "-" + languageTag);
                        }
                    }
                }
            }

            return joinLocales(locales);
        } catch (Exception ignored) {
            return "";
        }
    }

    // 开机时刻的时间戳（秒）
    public static long getUptimeSeconds() {
        // Wall-clock time minus time since boot: if the clock reads 1,000,000 ms and 400,000 ms
        // have passed since boot, the result is 600. Changing the wall clock shifts the result.
        return (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000;
    }

    public static String getBuildInfo() {
        Locale local=Locale.US;
        // The build time is rendered with a fixed US pattern in the device's default zone. The
        // release, that time, the incremental version and the tags are appended after the
        // ConfigHelper value.
        String buildZone = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", local).format(new Date(Build.TIME));
        return ConfigHelper.decryptAesEcb("", "")+String.format(local, " %s: %s; Build/%s %s", Build.VERSION.RELEASE, buildZone, Build.VERSION.INCREMENTAL, Build.TAGS);
    }

    /**
     * Returns total RAM in bytes as reported by ActivityManager, or 0 when the service is missing
     * or the query throws.
     */
    public static long getTotalMemory(Context context){
        ActivityManager am = null;
        try{
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if(am==null)return 0;
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memInfo);
            return memInfo.totalMem;
        }catch(Exception e){
            return 0;
        }
    }

    public static String getSystemLocales(Context context) {
        if (context == null) return "";

        try {
            Configuration configuration = context.getResources().getConfiguration();
            StringBuilder localesBuilder = new StringBuilder();

            // From Android N on, every user locale is listed in preference order, for example
            // "en-US,fr-FR"; older releases expose only one locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = configuration.getLocales();
                for (int i = 0; i < localeList.size(); i++) {
                    Locale locale = localeList.get(i);
                    if (locale != null) {
                        String languageTag = locale.toLanguageTag();

                        if (languageTag != null && !languageTag.isEmpty()) {
                            if (localesBuilder.length() > 0) {
                                localesBuilder.append(",");
                            }
                            localesBuilder.append(languageTag);
                        }
                    }
                }
            } else {
                //noinspection deprecation
                Locale locale = configuration.locale;
                if (locale != null) {
                    String languageTag = locale.toLanguageTag();

                    if (languageTag != null && !languageTag.isEmpty()) {
                        localesBuilder.append(languageTag);
                    }
                }
            }

            return localesBuilder.toString();
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Joins with commas and no trailing separator; null or empty input gives an empty string.
     */
    private static String joinLocales(Set<String> locales) {
        if (locales == null || locales.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (Iterator<String> iterator = locales.iterator(); iterator.hasNext(); ) {
            sb.append(iterator.next());

            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }
}
