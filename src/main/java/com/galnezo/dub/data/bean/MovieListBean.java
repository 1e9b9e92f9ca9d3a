/*
 * Serializable wrapper of a MoviePreviewBean list, read through getData with no setter.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class MovieListBean implements Serializable {
    private List<MoviePreviewBean> data;

    public List<MoviePreviewBean> getData() {
        return data;
    }
}
