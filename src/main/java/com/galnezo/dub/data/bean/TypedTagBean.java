/*
 * Serializable tag with a title, an id, a Type string and a selection flag, each private behind a
 * getter and setter with no checks.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class TypedTagBean implements Serializable {

    private String title;
    private String id;
    private String Type;
    private boolean isSelect;


    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return Type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The flag is read through isSelect and written through setSelect.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        Type = type;
    }

}
