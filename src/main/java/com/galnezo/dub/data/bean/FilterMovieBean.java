/*
 * Wraps a filter response: FilterDataBean pairs the filter options, six TagBean lists in
 * FilterBean, with result items reused from SearchMovieBean.SearchMovieDetailBean2.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class FilterMovieBean implements Serializable {

    public int status;
    public String msg;
    public FilterDataBean data;


    public class FilterDataBean implements Serializable {

        public FilterBean filter;
        public List<SearchMovieBean.SearchMovieDetailBean2> list;
        }

    /**
     * Declared beside FilterDataBean, not inside it.
     */
    public class FilterBean implements Serializable {

        public List<TagBean> type;
        public List<TagBean> genres;
        public List<TagBean> year;
        public List<TagBean> lang_type;
        public List<TagBean> order_by;
        public List<TagBean> season;

    }
}
