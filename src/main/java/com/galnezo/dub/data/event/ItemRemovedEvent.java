/*
 * Holds one public int position, set by the constructor and freely rewritable.
 */
package com.galnezo.dub.data.event;

public class ItemRemovedEvent {
    public int position;

    public ItemRemovedEvent(int position) {
        this.position = position;
    }
}
