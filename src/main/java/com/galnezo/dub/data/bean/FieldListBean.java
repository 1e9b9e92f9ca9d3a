/*
 * Serializable group of a title, a filed string and a FieldItemBean list.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class FieldListBean implements Serializable {

    public String title;
    public List<FieldItemBean> list;
    public String filed;
}
