package com.galnezo.dub.data.bean;

import java.io.Serializable;

/**
 * cldata is a nested SectionBean. All other fields are strings.
 */
public class MangaBean implements Serializable {

    public String mTitle;
    public String finish;
    public String cover;
    public String title;
    public String glink;
    public String ibtn;
    public String cpt;
    public SectionBean cldata;
    public String id;
    public String logo;
    public String name;


}
