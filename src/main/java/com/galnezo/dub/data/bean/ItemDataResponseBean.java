/*
 * Serializable response carrying one VideoItemBean, a message and a status. The status is a long
 * here, while several sibling response beans use int or String, so code comparing statuses must
 * match each type.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class ItemDataResponseBean implements Serializable {

    private VideoItemBean data;
    private long status;
    private String msg;

    public VideoItemBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public long getStatus() {
        return status;
    }

    public void setData(VideoItemBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(long status) {
        this.status = status;
    }


}
