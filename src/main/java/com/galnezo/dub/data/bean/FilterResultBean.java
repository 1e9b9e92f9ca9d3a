/*
 * Holds a status, a msg and a ResultBean that pairs a FilterBean of type and topic tag lists with
 * a list of page items whose class comes from PageDataBean.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class FilterResultBean implements Serializable {


    public int status;
    public String msg;

    public ResultBean data;

    public class ResultBean implements Serializable {
        public FilterBean filter;

        public List<PageDataBean.DataBeanX.DataBean.ItemBean> list;

    }

    public class FilterBean implements Serializable {
        public List<TagBean> type;
        public List<TagBean> topic;
    }
}
