/*
 * Serializable wrapper whose private list of VideoItemBean can be read only through getList.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class ItemListBean implements Serializable {

    private List<VideoItemBean> list;

    public List<VideoItemBean> getList() {
        return list;
    }
}
