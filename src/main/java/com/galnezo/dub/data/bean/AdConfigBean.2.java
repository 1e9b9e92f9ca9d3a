package com.galnezo.dub.data.bean;

import java.io.Serializable;

/**
 * One string per slot, with no defaults: every getter returns null until its setter has run.
 * banner and banner1 are separate values.
 */
public class AdConfigBean implements Serializable {

    private String banner;
    private String mrec;
    private String start;
    private String inter;
    private String account;
    private String reward;
    private String banner1;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getMrec() {
        return mrec;
    }

    public void setMrec(String mrec) {
        this.mrec = mrec;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getInter() {
        return inter;
    }

    public void setInter(String inter) {
        this.inter = inter;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getBanner1() {
        return banner1;
    }

    public void setBanner1(String banner1) {
        this.banner1 = banner1;
    }
}
