/*
 * Serializable holder for one section of a screen, mixing scalar fields with lists of typed items.
 * Most fields are public strings or ints with no logic. Several lists each carry a different item
 * type, such as banners, history, favorites, search results, schedules and topics. No field is
 * checked, so any list stays null until a caller fills it. getId, the only method, returns id.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeSectionBean implements Serializable {


    public String desc;
    public String icon1;
    public String tglink;

    public String id;
    public String cover;
    public String logo;
    public String n;
    public String pub_date;
    public String subtitle;
    public String rate;
    public String d1;
    public String s2;
    public String s3;
    public String quality;
    public String age_rate;
    public String moreflag;
    public String moreTitle;
    public String k1;
    public String k2;
    public String k3;
    public String k6;
    public String k4;
    public String k5;
    public String link1;
    public String link2;
    public String k8;
    public String k9;
    public String link;
    public String dub;
    public String board;
    public String ep;
    public String btt4;
    public String s3img;
    public String sub;
    /**
     * int that starts at 0, like type, filter_no, display_type2, exploreType, exploreTitleRes and
     * total.
     */
    public int best;
    public String cbtn;
    public String ibtn;
    public String cbtn1;
    public String ibtn1;
    public String ibtn2;
    public String app_name;
    public String eps_cnts;
    public String ss_eps;
    public String new_flag;
    public String finished;
    public String m_type_2;
    public int type;
    public String title;
    public int filter_no;
    public String tabN;
    public String data_type;
    public String display_type;
    /**
     * display_type is a String, but display_type2 is an int.
     */
    public int display_type2;
    public String t;

    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String videoType;
    public String mlist_id;
    public String order;
    public String secdisplayname;
    public String icon2;
    public String age;
    /**
     * ctxt and bgcovers are lists of strings and stay null until assigned.
     */
    public List<String>ctxt;
    public List<String>bgcovers;
    public String wgif;


    public String bttext1;
    public String bttext2;
    public String bttext3;

    public List<String> exploreTagData;
    public int exploreType;
    public int exploreTitleRes;

    public List<PageDataBean.DataBeanX> newTopicData;

    public List<SearchResponseBean.SearceAllSearchMovieDetail> searchCartoonData;

    /**
     * favorData and historyData share the PlayHistoryBean element type, so one item can go in
     * either list.
     */
    public List<PlayHistoryBean> favorData;

    public List<PlayHistoryBean> historyData;

    public List<MoviePreviewBean> tvGuideBeans;

    /**
     * bannerData and data share the DataBean element type.
     */
    public List<PageDataBean.DataBeanX.DataBean> bannerData;

    public List<PageDataBean.DataBeanX.DataBean> data;

    public List<PageDataBean.DataBeanX.DataBean.ItemBean> featureData;
    public List<PageDataBean.DataBeanT> featureChartsData;


public List<PageDataBean.DataBeanS> smallTagsData;

/**
 * Starts at 1 for each new section, while every other int field starts at 0.
 */
public int page = 1;

    public String open_mode;
    public String ztext;

    public List<SearchMovieBean.SearchMovieDetailBean2> longFeatureData;
    /**
     * cl0, cl1 and h_event are typed as ArrayList, not List, so any value assigned to them must be
     * an ArrayList.
     */
    public ArrayList<LiveScheduleBean.DataDTO.SeDTO.ListDTO> cl0;
    public ArrayList<LiveScheduleBean.DataDTO.SeDTO.ListDTO> cl1;
    /**
     * Two separate CardInfoBean references; setting one leaves the other unchanged.
     */
    public CardInfoBean cldata;
    public CardInfoBean cldata1;


    public int total;
    public ArrayList<LiveScheduleBean.DataDTO.SeDTO.ListDTO> h_event;


    public String text17;
    public String text18;
    public String secname;
    public List<MovieHomeResponse.MovieHomeItem> dataList;

    public String l;
    public String text19;
    public String text20;
    public String text21;
    public String text22;

    public String text23;
    public String text24;
    public String text25;


    public String text6;
    public String text7;
    public String text8;
    public String text9;
    public String text10;
    public String text11;
    public String text12;

    /**
     * Reuses InterestStacksResponse's item type, so changes there change this field too.
     */
    public List<InterestStacksResponse.InterestStacksBeanListBean> InterestStacksData;

    public List<SearchMovieBean.SearchMovieDetailBean2> SearchData;

    /**
     * Returns id as stored, which may be null.
     */
    public String getId() {
        return id;
    }
}
