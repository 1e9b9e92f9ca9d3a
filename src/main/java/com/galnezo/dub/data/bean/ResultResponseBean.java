/*
 * A response wrapper with a numeric status, a message and a ResultDataBean payload. status is a
 * primitive long, so an absent key reads as 0, while an absent data key leaves data null.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class ResultResponseBean implements Serializable {
    private long status;
    private String msg;
    private ResultDataBean data;

    public ResultDataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public long getStatus() {
        return status;
    }

    public void setData(ResultDataBean resultDataBean) {
        this.data = resultDataBean;

    }

    public void setMsg(String str) {
        this.msg = str;
    }

    public void setStatus(long j) {
        this.status = j;

    }

}
