/*
 * Holds one public tag string, stored exactly as the constructor receives it.
 */
package com.galnezo.dub.data.event;

public class WatchEvent {
    public String tag;

    public WatchEvent(String tag) {
        this.tag = tag;
    }
}
