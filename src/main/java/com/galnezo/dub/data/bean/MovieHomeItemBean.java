package com.galnezo.dub.data.bean;

/**
 * Holds the given MovieHomeBean by reference, so changes to that object show through here.
 */
public class MovieHomeItemBean {
    public HomePageBean.DataBeanX.DataBean.MovieHomeBean movieHomeBean;

    public MovieHomeItemBean(HomePageBean.DataBeanX.DataBean.MovieHomeBean movieHomeBean) {
        this.movieHomeBean = movieHomeBean;
    }
}
