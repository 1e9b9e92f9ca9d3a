/*
 * Event carrying a single int code, set by the constructor.
 */
package com.galnezo.dub.data.event;

public class BusEvent {
    public int code;

    public BusEvent(int code) {
        this.code = code;
    }
}
