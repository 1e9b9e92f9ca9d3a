package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class ItemDataListBean implements Serializable {

    /**
     * list is null until setList runs.
     */
    private List<ItemDataBean> list;

    public List<ItemDataBean> getList() {
        return list;
    }

    public void setList(List<ItemDataBean> list) {
        this.list = list;
    }


}
