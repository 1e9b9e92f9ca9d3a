/*
 * Serializable wrapper exposing one ItemDataListBean through getData only.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class ItemPageBean implements Serializable {

    private ItemDataListBean data;

    public ItemDataListBean getData() {
        return data;
    }
}
