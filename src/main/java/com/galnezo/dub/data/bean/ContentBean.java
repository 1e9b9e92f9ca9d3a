/*
 * Serializable record of id, title and vtype strings, all public.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class ContentBean implements Serializable {

    public String id;
    public String title;
    public String vtype;
}
