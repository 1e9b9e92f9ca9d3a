/*
 * Same pair of string code and untyped data as EventMessage, but a separate type.
 */
package com.galnezo.dub.data.event;

public class EventMessage2 {
    public String code;
    public Object data;

    public EventMessage2(String code, Object data) {
        this.code = code;
        this.data = data;
    }
}
