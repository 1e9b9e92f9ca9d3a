/*
 * Holds one video entry: id, title, cover, pub, ep, dub and other string fields, with a long order
 * and a long create_time, each behind a getter and setter. It is the element type of
 * VideoGroupBean's list and itemData.
 */
package com.galnezo.dub.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoItemBean implements Serializable {
    private String id;
    private String title;
    private String listNew;
    /**
     * new is a reserved word in Java, so Gson maps the JSON key "new" onto newFlag; listNew is a
     * separate field with its own key.
     */
    @SerializedName("new")
    private String newFlag;

    private String cover;
    private String pub;
    private String ep;
    /**
     * order and create_time are primitive longs, so an unassigned value reads 0 and cannot be told
     * apart from a real 0.
     */
    private long order;
    private String oper;
    private String dub ;
    private String unc;

    private String aired;
    private String duration;
    private String deoper;

    private long create_time;

    public String getListNew() {
        return listNew;
    }

    public void setListNew(String listNew) {
        this.listNew = listNew;
    }

    public String getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(String newFlag) {
        this.newFlag = newFlag;
    }

    /**
     * getunc/setunc and getid/setid use lower-case suffixes, so these are the names to search for.
     */
    public String getunc() {
        return unc;
    }

    public void setunc(String unc) {
        this.unc = unc;
    }

    public String getAired() {
        return aired;
    }

    public void setAired(String aired) {
        this.aired = aired;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDeoper() {
        return deoper;
    }

    public void setDeoper(String deoper) {
        this.deoper = deoper;
    }

    public String getDub() {
        return dub;
    }

    public void setDub(String dub) {
        this.dub = dub;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public String getOper() {
        return oper;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
    public String getEp() {
        return ep;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public String getPub() {
        return pub;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    /**
     * getCreateTime and setCreateTime wrap the snake_case field create_time.
     */
    public long getCreateTime() {
        return create_time;
    }

    public void setCreateTime(long create_time) {
        this.create_time = create_time;
    }
}
