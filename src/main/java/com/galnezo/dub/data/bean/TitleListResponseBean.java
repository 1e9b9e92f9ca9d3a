/*
 * Response whose data holds a list of TitleItemBean, and each item can hold its own list of the
 * same type, forming a tree of any depth.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class TitleListResponseBean implements Serializable {

    public ListData data;
    public int status;
    public String msg;

    public class ListData implements Serializable{

        public List<TitleItemBean> list;
    }

    public class TitleItemBean  implements Serializable{
        public String id;
        public String j_title;
        public String title;
        public String cover;
        public String len;
        public List<TitleItemBean> list;

    }
}
