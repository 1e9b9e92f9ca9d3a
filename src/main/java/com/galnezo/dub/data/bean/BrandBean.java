/*
 * Plain serializable record of name, logo, bundleid and two label strings, all public.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class BrandBean implements Serializable {

    public String name;
    public String logo;
    public String bundleid;
    public String label2;
    public String label3;
}
