/*
 * Serializable item with one title string, read through getTitle only.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class TickerBean implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }
}
