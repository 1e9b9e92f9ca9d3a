/*
 * Serializable wrapper exposing one SectionBean through getData, with no setter.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class FeedBean implements Serializable {

    private SectionBean data;

    public SectionBean getData() {
        return data;
    }
}
