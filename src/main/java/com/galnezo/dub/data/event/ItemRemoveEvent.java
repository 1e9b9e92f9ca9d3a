/*
 * Event carrying one int position, set by the constructor.
 */
package com.galnezo.dub.data.event;

public class ItemRemoveEvent {
    public int position;

    public ItemRemoveEvent(int position) {
        this.position = position;
    }
}
