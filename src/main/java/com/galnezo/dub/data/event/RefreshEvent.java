/*
 * Holds one public int code, set by the constructor with no range check.
 */
package com.galnezo.dub.data.event;

public class RefreshEvent {
    public int code;

    public RefreshEvent(int code) {
        this.code = code;
    }
}
