/*
 * Serializable ranking response: data holds a DataBean listing RankItemBean entries.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class RankListBean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<RankItemBean> list;
    }

    /**
     * Nests itself: its own list field holds further RankItemBean children, so the data can form a
     * tree; order is an int that defaults to 0.
     */
    public static class RankItemBean implements Serializable {
        public String id;
        public String title;
        public String cover;
        public String j_title;
        public String len;
        public int order;
        public List<RankItemBean> list;
    }
}
