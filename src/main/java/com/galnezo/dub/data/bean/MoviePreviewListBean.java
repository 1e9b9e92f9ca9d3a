/*
 * Holds the same MoviePreviewBean list as MovieListBean, one level deeper: getData returns a
 * DataBean and its getList returns the items.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class MoviePreviewListBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<MoviePreviewBean> list;

        public List<MoviePreviewBean> getList() {
            return list;
        }
    }
}
