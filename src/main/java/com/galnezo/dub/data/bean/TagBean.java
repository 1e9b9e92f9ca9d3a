/*
 * Serializable tag with a title, an id and a selection flag, reachable both as public fields and
 * through accessors.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class TagBean implements Serializable {

    public boolean isselect;
    public String title;
    public String id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns title under a second name, so getText and getTitle always return the same value.
     */
    public String getText() {
        return title;
    }
}
