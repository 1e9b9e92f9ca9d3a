/*
 * Serializable holder of four string values exposed only through getters; with no setters or
 * constructor, the fields can only be filled by reflection or deserialization.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class AdNetworkConfigBean implements Serializable {
    private String t1;
    private String t2;
    private String t3;
    private String t4;

    public String getT1() {
        return t1;
    }

    public String getT2() {
        return t2;
    }

    public String getT3() {
        return t3;
    }

    public String getT4() {
        return t4;
    }
}
