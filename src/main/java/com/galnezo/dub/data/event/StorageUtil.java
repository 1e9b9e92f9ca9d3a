/*
 * Holds one public int count, set by the constructor, and nothing else.
 */
package com.galnezo.dub.data.event;

public class StorageUtil {
    public int count;

    public StorageUtil(int count) {
        this.count = count;
    }
}
