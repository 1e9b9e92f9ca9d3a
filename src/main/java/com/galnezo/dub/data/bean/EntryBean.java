/*
 * Serializable list entry. id, title, cover, gif and finished are public fields; rate, dub, sub,
 * quality, new_flag, ep_state and age_flag are private and read through getters. Every value is a
 * string, so callers must parse numeric-looking ones such as rate themselves.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class EntryBean implements Serializable {

    public String id;
    public String title;
    public String cover;
    public String gif;
    private String rate;
    private String dub;
    private String sub;
    private String quality;
    private String new_flag;
    private String ep_state;
    private String age_flag;
    public String finished;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getRate() {
        return rate;
    }

    /**
     * rate is the only private field with a setter, so it alone can be changed through the public
     * methods after parsing.
     */
    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDub() {
        return dub;
    }

    public String getSub() {
        return sub;
    }

    public String getQuality() {
        return quality;
    }

    public String getNew_flag() {
        return new_flag;
    }

    public String getEp_state() {
        return ep_state;
    }

    public String getAge_flag() {
        return age_flag;
    }
}
