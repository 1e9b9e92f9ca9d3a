/*
 * Wraps one PageDataBean ItemBean, set by the constructor and kept in a public field.
 */
package com.galnezo.dub.data.bean;

public class MovieHomeItemBean {
    public PageDataBean.DataBeanX.DataBean.ItemBean movieHomeBean;

    public MovieHomeItemBean(PageDataBean.DataBeanX.DataBean.ItemBean movieHomeBean) {
        this.movieHomeBean = movieHomeBean;
    }
}
