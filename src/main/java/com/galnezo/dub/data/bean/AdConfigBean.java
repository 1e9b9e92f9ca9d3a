/*
 * Holds eight String settings behind plain getter/setter pairs, with no checks or defaults. Any
 * field reads null until its setter runs, and a setter stores null or empty text as given. It
 * implements Serializable without a serialVersionUID, so Java derives one from the class shape.
 * Adding, removing or retyping a field therefore makes copies serialized earlier fail to load.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class AdConfigBean implements Serializable {
    private String account;
    private String start;
    private String reward;
    private String inter;
    private String banner;
    private String mrec;
    private String middle;
    private String banner1;

    public String getAccount() {
        return account;
    }

    public String getBanner() {
        return banner;
    }

    public String getInter() {
        return inter;
    }

    public String getMiddle() {
        return middle;
    }

    public String getMrec() {
        return mrec;
    }

    public String getReward() {
        return reward;
    }

    public String getStart() {
        return start;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setInter(String inter) {
        this.inter = inter;
    }

    public void setMiddle(String middle) {
        this.middle = middle;
    }

    public void setMrec(String mrec) {
        this.mrec = mrec;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setStart(String start) {
        this.start = start;
    }

    /**
     * banner1 is a separate field; getBanner never falls back to it, nor it to banner.
     */
    public String getBanner1() {
        return banner1;
    }

    public void setBanner1(String banner1) {
        this.banner1 = banner1;
    }
}
