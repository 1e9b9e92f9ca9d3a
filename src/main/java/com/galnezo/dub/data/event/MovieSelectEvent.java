/*
 * Holds a public id and title pair of strings, both set together by the constructor.
 */
package com.galnezo.dub.data.event;

public class MovieSelectEvent {
    public String id;
    public String title;

    public MovieSelectEvent(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
