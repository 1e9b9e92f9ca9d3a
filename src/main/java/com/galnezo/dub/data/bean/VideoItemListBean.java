/*
 * Holds the same VideoItemBean element type as ItemListBean, but under data and read through
 * getData.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class VideoItemListBean implements Serializable {

    private List<VideoItemBean> data;

    public List<VideoItemBean> getData() {
        return data;
    }
}
