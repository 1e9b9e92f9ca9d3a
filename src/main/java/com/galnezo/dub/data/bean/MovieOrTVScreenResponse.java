/*
 * Reply whose data block holds two filter groups and two result lists of SearchMovieDetailBean2
 * items. Each filter group holds TagBean lists by category.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class MovieOrTVScreenResponse implements Serializable {


    public int status;
    public String msg;
    public MovieOrTVScreenBean1 data;




    /**
     * Non-static inner classes, so creating one in code needs an enclosing MovieOrTVScreenResponse
     * instance.
     */
    public class MovieOrTVScreenBean1 implements Serializable{
        public String data_type;
        /**
         * filter_tt and filter share a type but are separate fields.
         */
        public MovieOrTVScreenBean2 filter_tt;
        public MovieOrTVScreenBean2 filter;
        public List<SearchMovieBean.SearchMovieDetailBean2> minfo;
        public List<SearchMovieBean.SearchMovieDetailBean2> ainfo;
    }

    public class MovieOrTVScreenBean2 implements Serializable{
        public List<TagBean> country;
        public List<TagBean> genre;
        public List<TagBean> type;
        public List<TagBean> pub;
        public List<TagBean> g2;
        public List<TagBean> orderby;
    }
}
