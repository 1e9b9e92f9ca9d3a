/*
 * Carries a string code and untyped data; the no-argument constructor leaves both null for later
 * assignment.
 */
package com.galnezo.dub.data.event;

public class EventMessage {
    public String code;
    public Object data;

    public EventMessage() {
    }

    public EventMessage(String code, Object data) {
        this.code = code;
        this.data = data;
    }
}
