/*
 * Serializable holder of six strings and two lists, mls and als, both of EntryBean elements.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class GroupPageBean implements Serializable {

    public String mtitle;
    public String atitle;
    public String glink;
    public String logo;
    public String text3;
    public String text6;
    public List<EntryBean> mls;
    public List<EntryBean> als;

}
