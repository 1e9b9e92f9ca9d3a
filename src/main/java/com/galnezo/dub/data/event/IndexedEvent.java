package com.galnezo.dub.data.event;

/**
 * A list position and the kind of list it belongs to. Receivers read the position as position or
 * index, and the kind as type, listType or pageType.
 */
public class IndexedEvent {
    public int position;
    public int index;
    public int type;
    public int listType;
    public int pageType;

    public IndexedEvent(int position, int type) {
        this.position = position;
        this.index = position;
        this.type = type;
        this.listType = type;
        this.pageType = type;
    }
}
