/*
 * Two-level wrapper: data holds a GridDataBean whose list reuses
 * ThumbnailListBean.ThumbnailItemBean, and either level may be null.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class GridListBean implements Serializable {

    public GridDataBean data;

    public static class GridDataBean implements Serializable {

        public List<ThumbnailListBean.ThumbnailItemBean> list;
    }
}
