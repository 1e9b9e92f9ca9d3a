/*
 * Holds one public int index, set by the constructor with no bounds check.
 */
package com.galnezo.dub.data.event;

public class TabEvent {
    public int index;

    public TabEvent(int index) {
        this.index = index;
    }
}
