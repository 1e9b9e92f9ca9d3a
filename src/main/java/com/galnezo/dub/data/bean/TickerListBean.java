/*
 * Serializable wrapper of an ArrayList of TickerBean, read through getData with no setter.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TickerListBean implements Serializable {
    private ArrayList<TickerBean> data;

    public ArrayList<TickerBean> getData() {
        return data;
    }
}
