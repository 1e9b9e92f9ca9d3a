package com.galnezo.dub.data.event;

/**
 * Codes posted on the bus as they are (not wrapped in a BusEvent).
 */
public class BusEventCode {
    public static final int code = 1;
    public static final int PERMISSION_DENIED = 2;
    public static final int SEARCH_OPENED = 3;
    public static final int SHOW_SEARCH_INPUT = 4;
}
