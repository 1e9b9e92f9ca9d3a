/*
 * Callback that reports progress as a single int value.
 */
package com.galnezo.dub.util;

public interface ProgressListener {
    void onProgress(int progress);
}
