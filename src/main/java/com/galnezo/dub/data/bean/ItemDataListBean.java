/*
 * Serializable wrapper around one list of VideoItemBean entries, read and replaced only as a
 * whole.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class ItemDataListBean implements Serializable {

    private List<VideoItemBean> list;

    public List<VideoItemBean> getList() {
        return list;
    }

    public void setList(List<VideoItemBean> list) {
        this.list = list;
    }


}
