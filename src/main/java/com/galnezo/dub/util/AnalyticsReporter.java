/*
 * Sends named events to both the Facebook AppEventsLogger and Firebase Analytics, and most methods
 * discard any exception so a reporting failure does not reach the caller. trackSession is the main
 * entry point: from a session start time it works out elapsed minutes, feeds the first-day
 * counters in logDailyTier and logElapsedTiers, and then fires each fixed minute event whose
 * threshold is reached. First-day totals and their once-only flags persist through ChannelHelper.
 * eventCounts and launchCount live only in memory, so they reset when the process restarts.
 * record, reportActivation and reportSubscribed only forward to other methods here.
 */
package com.galnezo.dub.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.galnezo.dub.base.App;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class AnalyticsReporter {

    /**
     * Keyed by the type passed to logRatioEvent; a non-empty value marks that type as already
     * reported in this process.
     */
    public static HashMap<String, String> eventCounts = new HashMap<>();
    /**
     * Counts logSecondLaunch calls in this process; the base events fire only when it reaches
     * exactly 2.
     */
    public static int launchCount = 0;

    // Accumulates watched minutes during the first day and fires each tier event once
    private static void logElapsedTiers(long minutes) {
        // The stored value must be a Long for the cast. Dividing by 1000 turns milliseconds into
        // the seconds that isWithinDay compares against; any exception here reaches trackSession's
        // catch.
        long installTime = (Long) PrefUtil.get(App.getInstance(), StringConstants.encodedText13, 0L) / 1000;
        if (!isWithinDay(installTime)) return;
        // Adds this session's minutes to the persisted running total, e.g. stored 15 plus 8 gives
        // 23, which crosses only tier 20.
        long total = ChannelHelper.getLong2(StringConstants.encodedText200, 0L) + minutes;
        int[] tiers = {20, 30, 40, 50};
        // One session can cross several tiers at once: a total of 45 with no flags set fires tiers
        // 20, 30 and 40 in this loop. Each tier's flag then stops it from firing again.
        for (int tier : tiers) {
            String tierKey = StringUtils.decryptAesEcb("", "") + tier;
            String tierEvent = StringUtils.decryptAesEcb("", "") + tier + "";
            boolean fired = ChannelHelper.getBoolean2(tierKey, false);
            if (total >= tier && !fired) {
                logEvent2(tierEvent);
                ChannelHelper.putBoolean2(tierKey, true);
            }
        }
        // Saved after the loop even when no tier fires, so the next session adds to the updated
        // total.
        ChannelHelper.putLong2(StringConstants.encodedText200, total);
    }

    // Counts distinct items during the first day and fires each tier event once
    private static void logDailyTier(String param) {
        // Same milliseconds-to-seconds conversion as in logElapsedTiers, with the same first-day
        // gate.
        long installTime = (Long) PrefUtil.get(App.getInstance(), StringConstants.encodedText13, 0L) / 1000;
        if (!isWithinDay(installTime)) return;
        String prefKey = StringConstants.encodedText201;
        String dayKey = ChannelHelper.getString2(prefKey + param, "");
        // Only the first call for a given param counts. A repeated param leaves the counter and
        // the tiers untouched because its marker is already stored.
        if (TextUtils.isEmpty(dayKey)) {
            ChannelHelper.putString2(prefKey + param, param);
            // E.g. the third distinct param makes daily 3, so tiers 2 and 3 fire unless their
            // flags are already set.
            long daily = ChannelHelper.getLong2(StringConstants.encodedText202, 0L) + 1;
            int[] tiers = {2, 3, 4, 5};
            for (int tier : tiers) {
                String tierKey = StringUtils.decryptAesEcb("", "") + tier;
                String tierEvent = StringUtils.decryptAesEcb("", "") + tier + StringUtils.decryptAesEcb("", "");
                boolean fired = ChannelHelper.getBoolean2(tierKey, false);
                if (daily >= tier && !fired) {
                    logEvent2(tierEvent);
                    ChannelHelper.putBoolean2(tierKey, true);
                }
            }
            ChannelHelper.putLong2(StringConstants.encodedText202, daily);
        }
    }

    /**
     * Takes install time in seconds. Because of the absolute value, an install time up to 86400
     * seconds in the future also passes, and the bound is inclusive.
     */
    public static boolean isWithinDay(long installTime) {
        long now = System.currentTimeMillis() / 1000;
        return Math.abs(now - installTime) <= 86400;
    }

    public static void logBaseEvents() {
        try {
            AppEventsLogger.newLogger(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), null);
        } catch (Exception e) {
        }
    }

    /**
     * Uses an equality test, so the base events fire on the second call only; the third and later
     * calls do nothing.
     */
    public static void logSecondLaunch() {
        try {
            launchCount++;
            if (launchCount == 2) logBaseEvents();
        } catch (Exception ignored) {
        }
    }

    public static void logFirstOpen() {
        try {
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), bundle);
        } catch (Exception ignored) {
        }
    }

    /**
     * The first pair of events is logged on every call. The second pair is logged at most once,
     * and its flag is set only when it is logged, so a call outside the window leaves it open for
     * a later call.
     */
    public static void logFirstDayOnce() {
        try {
            AppEventsLogger.newLogger(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), null);
            if (ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.encodedText190, false))
                return;
            long installTime = DeviceUtils.getInstallTimeFromApp();
            long now = System.currentTimeMillis() / 1000;
            // Strict comparisons, unlike isWithinDay: an install time at or after now is excluded,
            // and so is exactly one day later.
            if (now > installTime && now < installTime + 86400) {
                AppEventsLogger.newLogger(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
                FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), null);
                ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.encodedText190, true);
            }
        } catch (Exception ignored) {
        }
    }

    public static void logRegistered() {
        try {
            AppEventsLogger.newLogger(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), null);
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern as logFirstDayOnce, but with its own persisted flag, encodedText191.
     */
    public static void logSecondDayOnce() {
        try {
            AppEventsLogger.newLogger(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), null);
            if (ChannelHelper.getBoolean3(App.getAppContext(), StringConstants.encodedText191, false))
                return;
            long installTime = DeviceUtils.getInstallTimeFromApp();
            long now = System.currentTimeMillis() / 1000;
            if (now > installTime && now < installTime + 86400) {
                AppEventsLogger.newLogger(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
                FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), null);
                ChannelHelper.putBoolean3(App.getAppContext(), StringConstants.encodedText191, true);
            }
        } catch (Exception ignored) {
        }
    }

    public static void logInstallCheck() {
        try {
            AppEventsLogger.newLogger(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), null);
        } catch (Exception e) {
        }
    }

    public static void logLaunchEvent() {
        try {
            AppEventsLogger.newLogger(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), null);
        } catch (Exception e) {
        }
    }

    private static void logTenMinute() {
        try {
            AppEventsLogger.newLogger(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), null);
        } catch (Exception e) {
        }
    }

    private static void logTwentyMinute() {
        try {
            AppEventsLogger.newLogger(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), null);
        } catch (Exception e) {
        }
    }

    private static void logThirtyMinute() {
        try {
            AppEventsLogger.newLogger(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), null);
        } catch (Exception e) {
        }
    }

    private static void logFortyMinute() {
        try {
            AppEventsLogger.newLogger(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), null);
        } catch (Exception e) {
        }
    }

    private static void logFiveMinute() {
        try {
            AppEventsLogger.newLogger(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), null);
        } catch (Exception e) {
        }
    }

    /**
     * Both values must be at least 1, which also rules out division by zero. E.g. 9 and 10 give
     * 0.9 and fire. 8 and 10 give 0.8 and return without marking the type, so a later call can
     * still fire.
     */
    public static void logRatioEvent(String type, long earnings, long spent) {
        try {
            if (!TextUtils.isEmpty(eventCounts.get(type))) return;
            if (earnings < 1 || spent < 1) return;
            double ratio = (double) earnings / (double) spent;
            if (ratio < 0.9) return;
            // The type is marked before logging, so it is not retried even if the logging calls
            // throw.
            eventCounts.put(type, "1");
            AppEventsLogger.newLogger(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), new Bundle());
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(StringUtils.decryptAesEcb("", ""), null);
        } catch (Exception ignored) {
        }
    }

    /**
     * The caller supplies the event name; it goes unchanged to both SDKs, with Firebase getting
     * null parameters.
     */
    public static void logEvent2(String eventName) {
        try {
            AppEventsLogger.newLogger(App.getAppContext()).logEvent(eventName, new Bundle());
            FirebaseAnalytics.getInstance(App.getAppContext()).logEvent(eventName, null);
        } catch (Exception e) {
        }
    }

    /**
     * start is epoch milliseconds; a value below 1 or in the future returns before anything is
     * logged or stored.
     */
    public static void trackSession(long start, String param) {
        try {
            long end = System.currentTimeMillis();
            if (start < 1 || start > end) return;
            // toMinutes truncates, so 9 minutes 59 seconds counts as 9.
            long elapsed = TimeUnit.MILLISECONDS.toMinutes(end - start);
            logDailyTier(param);
            logElapsedTiers(elapsed);
            // Thresholds are cumulative and have no once-only flag: a 25-minute session fires the
            // 20, 10 and 5 minute events, and the same happens again on every later session that
            // qualifies.
            if (elapsed >= 40) logFortyMinute();
            if (elapsed >= 30) logThirtyMinute();
            if (elapsed >= 20) logTwentyMinute();
            if (elapsed >= 10) logTenMinute();
            if (elapsed >= 5) logFiveMinute();
        } catch (Exception ignored) {
        }
    }

    public static void record() {
        logSecondLaunch();
    }

    public static void reportActivation() {
        logFirstOpen();
    }

    public static void reportSubscribed() {
        logRegistered();
    }
}
