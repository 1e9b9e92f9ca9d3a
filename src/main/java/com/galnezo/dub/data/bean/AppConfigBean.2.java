package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Almost every field is a String and null when unset. guide_type is the only int and defaults to
 * 0.
 */
public class AppConfigBean implements Serializable {

    public String text24;
    public String k3;

    public String cId;
    public String tab_id;
    public String text1;
    public String text2;
    public String text22;
    public String text23;
    public String text7;
    public String tglink;
    public String type;
    public String icon2;
    public String icon1;
    public String cbtn;
    public String cbtn1;
    /**
     * ctxt and bgcovers are the string-list fields. Both stay null until set.
     */
    public List<String> ctxt;
    public String wgif;
    public String app_name;
    public String btt4;
    public String repaly_name;
    public String text4;
    public String text3;
    public String link1;
    public String ztext;
    public String text6;
    public String text8;
    public String ibtn1;
    public String ibtn;
    public String partid;
    public String d1;
    public String k6;
    public String k9;
    public String text9;
    public String text21;
    public String text10;
    public String text11;
    public String text12;
    public int guide_type;
    public String desc;
    public List<String> bgcovers;
    public String text19;
    public String text20;
    public String text17;
    public String text18;
    public String text25;
    public String k4;
    public String k5;
    public String bttext1;
    public String bttext2;
    public String bttext3;
    /**
     * Declared as ArrayList rather than List, so only an ArrayList can be assigned.
     */
    public ArrayList<HomeSectionBean.DataDTO.SeDTO.ListDTO> h_event;

}
