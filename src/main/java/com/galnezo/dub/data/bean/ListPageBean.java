/*
 * Holds one page of VideoItemBean entries with a more string and a type string.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class ListPageBean implements Serializable {

    private String more;
    private String gType;
    private List<VideoItemBean> list;

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    /**
     * getPType and setPType read and write the field gType, so the accessor name and the field
     * name differ.
     */
    public String getPType() {
        return gType;
    }

    public void setPType(String pType) {
        this.gType = pType;
    }

    public List<VideoItemBean> getList() {
        return list;
    }

    public void setList(List<VideoItemBean> list) {
        this.list = list;
    }

}
