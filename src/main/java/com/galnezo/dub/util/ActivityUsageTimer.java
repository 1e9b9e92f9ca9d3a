/*
 * Measures how long one TrackActivity instance stays in the foreground and passes the running
 * total to a listener. startTracking stores the activity and registers lifecycle callbacks on the
 * Application. Resume stamps resumedAt and starts a one-minute tick on the main looper; pause adds
 * the elapsed span to totalForegroundMs and stops the tick. Each tick adds the open span to the
 * stored total and calls onUsageTick once ten or more minutes have built up since the last report.
 */
package com.galnezo.dub.util;

import com.galnezo.dub.ui.activity.TrackActivity;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;


public class ActivityUsageTimer {

    private static final long ONE_MINUTE_MS = 1 * 60 * 1000L;
    private static final long TEN_MINUTES_MS = 10 * 60 * 1000L;
    /**
     * True while lifecycleCallbacks is registered on the Application, so stopTracking can skip
     * unregistering when nothing is registered.
     */
    private boolean registered = false;

    private Activity trackedActivity;
    private boolean resumed = false;

    /**
     * Wall-clock time of the latest resume, or 0 when no foreground span is open; 0 tells the
     * other methods there is nothing to add.
     */
    private long resumedAt = 0L;
    private long totalForegroundMs = 0L;
    /**
     * Total at the last listener call, so reports are spaced by foreground time, not wall time.
     */
    private long lastReportedMs = 0L;

    private Handler handler;
    private Application application;

    private UsageListener listener;

    public interface UsageListener {
        void onUsageTick(long totalMs);
    }

    public ActivityUsageTimer(Application application) {
        // With a null Application both fields stay null, and startTracking then returns before
        // registering.
        if (application == null) return;
        this.application = application;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setListener(UsageListener listener) {
        this.listener = listener;
    }

    public void startTracking(Activity activity) {
        if (activity == null) return;
        if (!isTrackedActivity(activity)) return;

        if (application == null) return;

        // Tearing down the previous registration first keeps this method from registering the
        // callbacks twice.
        if (registered) {
            stopTracking();
        }

        trackedActivity = activity;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        registered = true;
    }

    public void stopTracking() {
        if (!registered) return;

        try {
            cancelTick();
            accumulateForeground();
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            registered = false;
            resumed = false;
            trackedActivity = null;
        } catch (Exception e) {
        }
    }

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Ends the loop without rescheduling; the next resume of the tracked activity starts
            // it again.
            if (!resumed || trackedActivity == null || trackedActivity.isFinishing()) {
                cancelTick();
                return;
            }

            try {
                long currentSessionMs = System.currentTimeMillis() - resumedAt;
                long totalMs = totalForegroundMs + currentSessionMs;

                // Example: with 4 min stored, a 7 min open span and lastReportedMs 0, totalMs is
                // 11 min, so the listener gets 11 min and the next report waits for a total of 21
                // min.
                long msSinceLastReport = totalMs - lastReportedMs;
                if (msSinceLastReport >= TEN_MINUTES_MS) {
                    if (listener != null) {
                        try {
                            listener.onUsageTick(totalMs);
                        } catch (Throwable e) {}
                    }

                    // Set even when no listener exists or it throws, so the ten-minute spacing
                    // still holds.
                    lastReportedMs = totalMs;
                }

                scheduleTick();
            } catch (Exception e) {
                scheduleTick();
            }
        }
    };

    private void scheduleTick() {
        try {
            // Removing any pending post first keeps at most one tick queued, even if resume fires
            // twice.
            handler.removeCallbacks(tickTask);
            handler.postDelayed(tickTask, ONE_MINUTE_MS);
        } catch (Exception e) {
        }
    }

    private void cancelTick() {
        try {
            handler.removeCallbacks(tickTask);
        } catch (Exception e) {
        }
    }

    private void accumulateForeground() {
        // A second pause, or a stop after a pause, finds resumedAt at 0 and adds nothing.
        if (resumedAt <= 0) return;
        try {
            long sessionMs = System.currentTimeMillis() - resumedAt;
            totalForegroundMs += sessionMs;
            resumedAt = 0L;
        } catch (Exception e) {
        }
    }

    private boolean isTrackedActivity(Activity activity) {
        return activity instanceof TrackActivity;
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (!isTrackedActivity(activity)) return;

            if (activity == trackedActivity) {
                cancelTick();
                accumulateForeground();
                // The totals are discarded so the next tracked instance starts from zero; the
                // callbacks stay registered but match no activity until startTracking is called
                // again.
                totalForegroundMs = 0L;
                lastReportedMs = 0L;
                resumedAt = 0L;
                trackedActivity = null;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (!isTrackedActivity(activity)) return;

            if (activity == trackedActivity) {
                resumed = false;
                cancelTick();
                accumulateForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (!isTrackedActivity(activity)) return;

            if (activity == trackedActivity) {
                // A span left open by a resume without a matching pause is counted before the
                // start time is reset.
                if (resumedAt > 0) {
                    long sessionMs = System.currentTimeMillis() - resumedAt;
                    totalForegroundMs += sessionMs;
                }

                resumed = true;
                resumedAt = System.currentTimeMillis();
                scheduleTick();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };
}
