package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class CardConfigBean implements Serializable {

    public String k1;
    public String desc;
    public String icon1;
    public String link1;
    public String app_name;
    public String btt4;
    public String bttext1;
    public String bttext2;
    public String bttext3;
    public String d1;
    public String k3;
    public String k4;
    public String k5;
    public String k6;
    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text6;
    public String text7;
    public String text8;
    public String text9;
    public String text10;
    public String text11;
    public String text12;
    public String text17;
    public List<String> bgcovers;
}
