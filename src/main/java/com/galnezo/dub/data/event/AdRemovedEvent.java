/*
 * Event carrying one public int position, set by the constructor.
 */
package com.galnezo.dub.data.event;

public class AdRemovedEvent {
    public int position;

    public AdRemovedEvent(int position) {
        this.position = position;
    }
}
