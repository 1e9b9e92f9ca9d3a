/*
 * Event carrying the string id passed to its constructor.
 */
package com.galnezo.dub.data.event;

public class CommentDeletedEvent {
    public String id;

    public CommentDeletedEvent(String id) {
        this.id = id;
    }
}
