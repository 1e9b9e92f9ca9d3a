/*
 * Response whose data, an UpdateInfoBean, can hold a list of further UpdateInfoBean entries, so
 * results can nest to any depth.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class UpdateInfoResponseBean implements Serializable {

    public int status;
    public String msg;
    public UpdateInfoBean data;

    public class UpdateInfoBean implements Serializable {
        public String eps;
        public int id;
        public List<UpdateInfoBean> list;
        public String update;

    }
}
