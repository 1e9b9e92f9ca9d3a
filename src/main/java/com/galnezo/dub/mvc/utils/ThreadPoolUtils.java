/*
 * Hands runnables to the shared cached pool in ThreadUtils and keeps no pool of its own.
 */
package com.galnezo.dub.mvc.utils;

public class ThreadPoolUtils {

    public static void execute(Runnable runnable) {
        ThreadUtils.execute(runnable);
    }
}
