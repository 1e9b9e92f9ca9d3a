/*
 * Serializable wrapper of an ArrayList of IdTitleBean, read through getData with no setter.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HotWordListBean implements Serializable {

    private ArrayList<IdTitleBean> data;

    public ArrayList<IdTitleBean> getData() {
        return data;
    }
}
