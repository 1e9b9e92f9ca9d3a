/*
 * CommentBean subclass that adds public slots for section, field list, manga, guide and episode
 * data, plus a gType string.
 */
package com.galnezo.dub.data.bean;

import com.galnezo.dub.data.bean.com.CommentBean;

import java.util.List;

public class DetailRowBean extends CommentBean {
    public String gType;
    public DetailResponseBean.SectionBean zData;
    public FieldListBean fData;
    public MangaBean mangaBean;
    public HomeInfoSectionBean zhGuideData;
    public List<EpisodeItemBean> epsList;
}
