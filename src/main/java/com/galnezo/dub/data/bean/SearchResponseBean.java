/*
 * Response whose data, a SearchMovieDetailBean1, bundles a list of SearceAllSearchMovieDetail
 * results, a TopicBean, a HomeInfoSectionBean, an an8 string, a list of related words and a list
 * of SearchMovieBean entries. All four nested types are inner, non-static classes, so each
 * instance is tied to an enclosing SearchResponseBean and cannot be created without one.
 * SearchSectionBean reuses SearceAllSearchMovieDetail and TopicBean directly.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class SearchResponseBean implements Serializable {
    public int status;
    public String msg;
    public SearchMovieDetailBean1 data;
    /**
     * One search result: mostly strings, with medit, data_type, best and vp as ints that read as
     * zero when absent.
     */
    public class SearceAllSearchMovieDetail{
        public String id;
        public String title;
        public String age;
        public String quality;
        public String cover;
        public String pub_date;
        public int medit;
        public int data_type;
        public int best;
        public int vp;
        public String m_type;
        public String sub;
        public String dub;
        public String stars;
        public String country;
        public String eps_cnts;
        public String rate;
        public String tags;
        public String title_2;
        public String new_flag;
        public String board;
        public String ep;
        public String ssn_id;
        public String ss_eps;
        /**
         * Episode entries reuse the episode type declared inside DetailResponseBean.
         */
        public List<EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3> eps_list;
    }
    /**
     * A topic with its own vp and r18 ints and a list of TopicItemBean, which repeat those two
     * fields for each item.
     */
    public class TopicBean{
        public String id;
        public int vp;
        public String title;
        public int r18;
        public List<TopicItemBean> list;
    }

    public class TopicItemBean{
        public String id;
        public int vp;
        public String cover;
        public String title;
        public int r18;
    }

    public class SearchMovieDetailBean1{
        public List<SearceAllSearchMovieDetail> list;
        public HomeInfoSectionBean zhguide;
        public TopicBean topic;
        public String an8;
        public List<String> rltd_word;
        public List<SearchMovieBean.SearchMovieDetailBean2> minfo;

    }
}
