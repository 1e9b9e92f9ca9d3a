/*
 * Holds one public season string, stored exactly as the constructor receives it.
 */
package com.galnezo.dub.data.event;

public class SourceChangedEvent {
    public String season;

    public SourceChangedEvent(String season) {
        this.season = season;
    }
}
