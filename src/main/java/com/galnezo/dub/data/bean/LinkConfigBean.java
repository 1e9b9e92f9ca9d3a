/*
 * Public fields only: two Strings, a String list and two independent CardInfoBean references.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class LinkConfigBean implements Serializable {

    public String glink;
    public List<String> tbn;
    public String wbtn1;
    public CardInfoBean cldata;
    public CardInfoBean cldata1;

}
