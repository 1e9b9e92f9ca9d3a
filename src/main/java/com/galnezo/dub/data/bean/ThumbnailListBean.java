/*
 * Empty outer type whose nested ThumbnailItemBean holds public id, title and cover strings;
 * GridListBean reuses that item.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class ThumbnailListBean implements Serializable {

    public static class ThumbnailItemBean implements Serializable {
        public String id;
        public String title;
        public String cover;
    }
}
