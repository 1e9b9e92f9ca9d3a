/*
 * Sends Runnables either to one static cached thread pool or to a Handler bound to the main
 * looper. runInBackground, runOnBackground and runAsync are aliases of execute. runOnMainThread
 * and runOnUiThread are aliases of runOnMain, and runOnMainDelayed is an alias of postDelayed.
 * post always queues, even when the caller is already on the main thread.
 */
package com.galnezo.dub.mvc.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work on a shared pool, main-thread work on the main looper.
 */
public class ThreadUtils {
    /**
     * A cached pool creates threads on demand and reuses an idle one for sixty seconds, so under
     * heavy load the thread count has no upper bound.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper at class load, so posting works from any thread, including a thread
     * with no Looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runAsync(Runnable runnable) {
        execute(runnable);
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnMain(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMain(runnable);
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }
}
