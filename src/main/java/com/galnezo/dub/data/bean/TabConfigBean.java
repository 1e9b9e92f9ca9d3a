/*
 * Holds one tab's configuration as public fields: strings, PromoBean entries and several lists of
 * HashBean, with no methods.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class TabConfigBean implements Serializable {

    public String name;
    public String desc;
    public String glink;


    public String l;
    public String logo;
    public String tabN;
    public String n;

    public List<PromoBean> cadata;
    public List<HashBean> llist;
    /**
     * rlist nests lists, so each element is itself a list of HashBean, and each inner list can be
     * empty or null on its own.
     */
    public List<List<HashBean>> rlist;
    public List<HashBean> list1;
    public List<HashBean> list;
    public PromoBean clca;
    public PromoBean cldata;

    public String t;
    public String gdef;
    public String ibtn2;
    public String order;
    public String type;

    public List<String> list2;
    public List<HashBean> list3;
    public List<HashBean> list4;

}
