/*
 * Holds a section's header strings and its item list in public fields. getList simply returns that
 * list, which may be null.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class SectionBean implements Serializable {

    public String title;
    public String ltitle;
    public String bc;
    public String logo;
    public String name;
    public String ibtn;
    public String desc;
    public String cbnt;
    public String cover;
    public String glink;
    public List<SectionItemBean> list;

    public List<SectionItemBean> getList() {
        return list;
    }
}
