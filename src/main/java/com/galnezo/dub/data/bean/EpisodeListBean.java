/*
 * Wraps an episode list response: status and msg around a payload whose eps_list holds per-episode
 * entries with season id, title, number and a playing flag.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class EpisodeListBean implements Serializable {
    public int status;
    public String msg;
    public MovieTVSeriesMyflixerDetailEPSBeanNew2 data;

    public class MovieTVSeriesMyflixerDetailEPSBeanNew2 implements Serializable{
        public boolean isPlaying;
        public List<MovieTVSeriesMyflixerDetailEPSBeanNew3> eps_list;
    }

    /**
     * Non-static, so each episode entry needs an enclosing EpisodeListBean to be created.
     */
    public class MovieTVSeriesMyflixerDetailEPSBeanNew3 {
        public boolean isPlaying;
        public String ssn_id;
        public String title;
        public String new_flag;
        public long id;
        public long eps_num;
    }
}
