/*
 * Pairs a string id with a title; only title has a getter.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class IdTitleBean implements Serializable {
    public String id;
    public String title;

    public String getTitle() {
        return title;
    }
}
