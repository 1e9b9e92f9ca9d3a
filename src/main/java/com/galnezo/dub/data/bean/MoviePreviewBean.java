/*
 * Holds the fields of one preview card: id, title, vtype, rate, cover, sseps, two gif strings and
 * new_flag, each behind a getter and setter. formatData fills all nine at once from a home-page
 * PageDataBean.DataBeanX.DataBean, after which the setters can adjust single fields.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class MoviePreviewBean implements Serializable {

    private String id;
    private String title;
    private String vtype;
    private String rate;
    private String cover;
    private String sseps;
    private String gif;
    private String gif1;
    private String new_flag;

    /**
     * 从首页数据复制本类字段
     * @param dataBean 来源数据
     */
    public void formatData(PageDataBean.DataBeanX.DataBean dataBean){

        // Six values come through getters and the last three through public fields of the source.
        // dataBean must be non-null: this first line already dereferences it, so a null throws
        // NullPointerException before any field is set.
        this. id = dataBean. getId();
        this. title = dataBean.  getTitle();
        this. vtype = dataBean.  getVtype();
        this. rate = dataBean.  getRate();
        this. cover = dataBean.  getCover();
        this. sseps = dataBean.  getSseps();
        this. gif = dataBean.  gif;
        this. gif1 = dataBean.  gif1;
        this. new_flag = dataBean.  new_flag;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public String getGif1() {
        return gif1;
    }

    public void setGif1(String gif1) {
        this.gif1 = gif1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNew_flag() {
        return new_flag;
    }

    public void setNew_flag(String new_flag) {
        this.new_flag = new_flag;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getSseps() {
        return sseps;
    }

    public void setSseps(String sseps) {
        this.sseps = sseps;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }
}
