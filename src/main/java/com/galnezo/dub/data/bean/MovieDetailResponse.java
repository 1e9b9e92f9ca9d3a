/*
 * Models a detail reply: status, message, one MovieDetail and a list of DetailExtraBean extras.
 * MovieDetail holds the title's text fields, two string maps and a nested VideoSource, which
 * carries its own source, link and header map. Everything is public and unchecked, so readers must
 * expect null for any field the payload lacks.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MovieDetailResponse implements Serializable {

    public int status;
    public String msg;
    public MovieDetail data;
    public List<DetailExtraBean> data_2;

    /**
     * This is an inner, non-static class, so each instance keeps a reference to an enclosing
     * MovieDetailResponse.
     */
    public class MovieDetail implements Serializable {
        public String source;
        public String cover;
        public String title;
        public String description;
        public String rate;
        public String drirector;
        public String writer;
        public String stars;
        public String country;
        public String pub_date;
        public String quality;
        public String length;
        public String source_link;
        public String id;
        public String tags;
        public String logout;
        public String m_type;
        public String rq;
        public String mflx_url;
        public String mflx_rq;
        public String mflx_vid;
        public String mflx_fast;
        public String tb;
        public String tbapi;
        public String status;
        public String api_url;
        public String lang;
        public String storyline;
        public String views;
        public String v_360p;
        public String v_720p;
        public String v_1080p;
        public String play_lock;
        /**
         * Both maps are declared as HashMap, which implements Serializable, so they do not stop
         * MovieDetail from being serialized.
         */
        public HashMap<String, String> mheader;
        public HashMap<String, String> m123_params;
        public String board;
        public String board_id_1;
        public String board_id_2;
        public String cflink;
        public String afd_link;
        public VideoSource sub_src;
    }

    public class VideoSource implements Serializable {
        public String source;
        public String link;
        public String vid;
        public String vtype;
        public HashMap<String, String> mheader;
    }
}
