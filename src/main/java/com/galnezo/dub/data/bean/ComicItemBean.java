/*
 * Serializable holder of five public string fields, with no logic of its own.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class ComicItemBean implements Serializable {

    public String finish;
    public String cpt;
    public String id;
    public String cover;
    public String title;
}
