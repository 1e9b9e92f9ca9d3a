package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class MovieOrTVScreenResponse implements Serializable {


    public int status;
    public String msg;
    public MovieOrTVScreenBean1 data;




    /**
     * Non-static inner class: creating one in code needs an enclosing MovieOrTVScreenResponse
     * instance.
     */
    public class MovieOrTVScreenBean1 implements Serializable{
        public String data_type;
        public MovieOrTVScreenBean2 filter_tt;
        public MovieOrTVScreenBean2 filter;
        /**
         * minfo and ainfo share one element type, SearchMovieDetailBean2.
         */
        public List<SearchMovieDetailResponse.SearchMovieDetailBean2> minfo;
        public List<SearchMovieDetailResponse.SearchMovieDetailBean2> ainfo;
    }

    public class MovieOrTVScreenBean2{
        public List<FilterOptionBean> country;
        public List<FilterOptionBean> genre;
        public List<FilterOptionBean> type;
        public List<FilterOptionBean> pub;
        public List<FilterOptionBean> g2;
        public List<FilterOptionBean> orderby;
    }
}
