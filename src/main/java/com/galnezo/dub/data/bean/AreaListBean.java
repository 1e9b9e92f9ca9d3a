/*
 * Serializable wrapper whose data list reuses the nested PageDataBean item type; with no setter,
 * it stays null unless filled reflectively.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class AreaListBean implements Serializable {

    private List<PageDataBean.DataBeanX.DataBean.ItemBean> data;

    public List<PageDataBean.DataBeanX.DataBean.ItemBean> getData() {
        return data;
    }
}
