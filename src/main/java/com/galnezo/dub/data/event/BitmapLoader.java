/*
 * Holder of one int position, set by the constructor.
 */
package com.galnezo.dub.data.event;

public class BitmapLoader {
    public int position;

    public BitmapLoader(int position) {
        this.position = position;
    }
}
