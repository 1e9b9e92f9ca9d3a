/*
 * Wraps a list of playback sources, each with an sid, title, slink string and an isPlaying flag
 * that is false until set.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class SourceListBean implements Serializable {

    public int status;
    public String msg;
    public List<MovieTVSeriesMyflixerDetailEPSBean2> data;

    public class MovieTVSeriesMyflixerDetailEPSBean2 implements Serializable{

        public String sid;
        public String title;
        public String slink;
        public boolean isPlaying;
}
}
