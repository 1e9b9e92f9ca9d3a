/*
 * Pairs a string id with an integer res value through plain accessors; res is 0 until setRes is
 * called.
 */
package com.galnezo.dub.data.bean.com;

public class IdResultBean {
    private String id;
    private int res;

    public String getId() {
        return this.id;
    }

    public int getRes() {
        return this.res;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setRes(int i) {
        this.res = i;
    }
}
