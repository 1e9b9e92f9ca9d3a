/*
 * Serializable holder for one search section: a type, related words, a word, a HomeInfoSectionBean
 * and result data that reuses the nested types of SearchResponseBean. mtt_list is a list of lists,
 * while mtt_list2 is flat.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class SearchSectionBean implements Serializable {
    public int type;
    public List<String> rltd_word;
    public String word;
    public HomeInfoSectionBean zuhe;
    public boolean isShowLine;
    public List<SearchResponseBean.SearceAllSearchMovieDetail> mtt_list2;
    public List<List<SearchResponseBean.SearceAllSearchMovieDetail>> mtt_list;
    public SearchResponseBean.TopicBean topicdata;

    public SearchResponseBean.SearceAllSearchMovieDetail mdData;
}
