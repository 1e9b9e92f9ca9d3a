/*
 * Reply with an int status, a message and a data block. The block holds a data type, an info
 * string and a list of stack items, each with an id, a cover, a title, a description, a renum
 * string and a count.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class InterestStacksResponse implements Serializable {


    public int status;
    public String msg;
    public InterestStacksDataBean data;

    public static class InterestStacksDataBean {
        public String data_type;
        public String info_type_2;

        public List<InterestStacksBeanListBean> list;
    }

    public static class InterestStacksBeanListBean {

        public String id;
        public String cover;
        public String title;
        public String desc;
        public String renum;
        public int cnt;
    }
}
