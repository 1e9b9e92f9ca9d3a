/*
 * Models a home list reply: status, message and a page of items, with total held as long and page
 * as int.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class MovieHomeResponse implements Serializable {

    public int status;
    public String msg;
    public MovieHomeData data;

    public class MovieHomeData implements Serializable {
        public List<MovieHomeItem> minfo;
        public long total;
        public int page;
    }

    public class MovieHomeItem implements Serializable {
        public String id;
        public String new_flag;
        public String title;
        public String cover;
        public String rate;
        /**
         * type is an int here, unlike the String fields around it.
         */
        public int type;
        public String ss_eps;
        public String quality;
    }


}
