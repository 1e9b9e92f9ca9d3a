/*
 * Event carrying one int type, given at construction.
 */
package com.galnezo.dub.data.event;

public class BadgeEvent {
    public int type;

    public BadgeEvent(int type) {
        this.type = type;
    }
}
