/*
 * Serializable response wrapping one NsfwRuleBean with a message and a long status. Each getter
 * returns the field as last set, so data and msg are null and status is zero if never set.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class NsfwRuleResponseBean implements Serializable {

    private NsfwRuleBean data;
    private String msg;
    private long status;

    public NsfwRuleBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public long getStatus() {
        return status;
    }

    public void setData(NsfwRuleBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
