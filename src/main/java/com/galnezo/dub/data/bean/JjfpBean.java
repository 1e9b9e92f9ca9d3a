package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class JjfpBean implements Serializable {

    private List<VideoItemBean> data;

    public List<VideoItemBean> getData() {
        return data;
    }
}
