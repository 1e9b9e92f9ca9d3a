/*
 * Serializable wrapper whose public data field holds a list of EntryBean.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class EntryListBean implements Serializable {

    public List<EntryBean> data;
}
