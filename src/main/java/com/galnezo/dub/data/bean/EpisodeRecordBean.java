/*
 * Serializable record of five strings, each private with a plain getter and setter and no checks,
 * so any field stays null until it is set. The identifiers sid, id and eid are all strings, not
 * numbers.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class EpisodeRecordBean implements  Serializable{

    private String sid;
    private String id;
    private String title;
    private String eid;
    private String eps;

    public String getEid() {
        return eid;
    }

    public String getEps() {
        return eps;
    }

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEps(String eps) {
        this.eps = eps;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
