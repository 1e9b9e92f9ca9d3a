/*
 * Groups video items under one title: a single itemData entry plus a list of VideoItemBean, with
 * genres, pop, see, tags and gType strings, all behind getters and setters.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class VideoGroupBean implements Serializable {

    private String genres;
    private String id;
    private VideoItemBean itemData;
    private String pop;
    private String see;
    private String title;
    /**
     * list and itemData are independent; nothing here keeps itemData inside list.
     */
    private List<VideoItemBean> list;
    private String gType;
    private String tags;

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    /**
     * The id accessors are spelled getid and setid in lower case, matching VideoItemBean, so
     * search for those names rather than getId.
     */
    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public VideoItemBean getItemData() {
        return itemData;
    }

    public void setItemData(VideoItemBean itemData) {
        this.itemData = itemData;
    }

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public String getSee() {
        return see;
    }

    public void setSee(String see) {
        this.see = see;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VideoItemBean> getList() {
        return list;
    }

    public void setList(List<VideoItemBean> list) {
        this.list = list;
    }

    /**
     * getPType and setPType read and write the gType field; no accessor carries the gType name.
     */
    public String getPType() {
        return gType;
    }

    public void setPType(String gType) {
        this.gType = gType;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

}
