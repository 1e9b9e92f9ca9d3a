package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class FilterMovieBean implements Serializable {

    public int status;
    public String msg;
    public FilterDataBean data;


    /**
     * Results reuse SearchMovieBean.SearchMovieDetailBean2, so changing that class changes filter
     * results too.
     */
    public class FilterDataBean implements Serializable {

        public FilterBean filter;
        public List<SearchMovieBean.SearchMovieDetailBean2> list;
        }

    /**
     * Non-static inner class like FilterDataBean; both need an enclosing FilterMovieBean.
     */
    public class FilterBean implements Serializable {

        public List<FilterItemBean> type;
        public List<FilterItemBean> genres;
        public List<FilterItemBean> year;
        public List<FilterItemBean> lang_type;
        public List<FilterItemBean> order_by;
        public List<FilterItemBean> season;

    }
}
