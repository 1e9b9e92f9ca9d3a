package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class RelatedListBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<HashBean> list;

        public List<HashBean> getList() {
            return list;
        }
    }
}
