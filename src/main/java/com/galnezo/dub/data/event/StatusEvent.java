/*
 * Holds one public int status, set by the constructor with no range check.
 */
package com.galnezo.dub.data.event;

public class StatusEvent {
    public int status;

    public StatusEvent(int status) {
        this.status = status;
    }
}
