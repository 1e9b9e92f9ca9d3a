/*
 * Serializable login response: data holds a DataBean of public fields, mostly strings, with val as
 * the one int.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

    public DataBean data;

    /**
     * All fields are public and unset until filled; val is 0 and every string field is null when
     * absent.
     */
    public static class DataBean implements Serializable {

        public String uid;
        public String fid;
        public String pid;
        public int val;
        public String master;
        public String fav_plid;
        public String appname;
        public String iconlink;
        public String sub;
        public String pn;
        public String expires_date_ms;
    }
}
