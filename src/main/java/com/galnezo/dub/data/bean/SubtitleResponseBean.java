/*
 * Holds a subtitle response whose data wraps a list of subtitle entries. Each entry has name and
 * language strings, a selection flag, and delay and forward doubles under the plain, m123_ and
 * mflx_ prefixes.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class SubtitleResponseBean implements Serializable {

    public int status;
    public String msg;
    public MovieSubittleInfoBean1 data;

    /**
     * Both nested classes are non-static inner classes, so each instance holds a reference to an
     * enclosing SubtitleResponseBean.
     */
    public class MovieSubittleInfoBean1 {
        public List<MovieSubittleInfoBean2> subtitle;
    }

    public class MovieSubittleInfoBean2 {
        public String t_name;
        public String l_short;
        public String l_display;
        public String sub;
        public String sub1;
        public double delay;
        public double forward;
        public double m123_delay;
        public double m123_forward;
        public double mflx_delay;
        public double mflx_forward;
        public boolean isSclect;
        public String lang;
    }
}
