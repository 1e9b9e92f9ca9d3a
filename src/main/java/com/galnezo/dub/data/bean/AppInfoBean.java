/*
 * Serializable holder of public string fields that describe one app, including its name, its logo
 * and its ids; it has no behavior.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class AppInfoBean implements Serializable {
    public String appleid;
    public String bundleid;
    public String l1;
    public String d1;
    public String t1;
    public String l2;
    public String y1;
    public String c1;
    public String h2;
    public String l3;
    public String h1;
    public String name;
    public String logo;
}
