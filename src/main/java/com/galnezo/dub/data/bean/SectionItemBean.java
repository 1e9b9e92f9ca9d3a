package com.galnezo.dub.data.bean;

import com.galnezo.dub.data.bean.com.BaseItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SectionItemBean extends BaseItemBean implements Serializable {
    public int page = 1;
    public int total;
    public int filter_no;
    public String id;
    public String display_type;
    public String data_type;
    public String eps_cnts;
    public String secname;
    public String open_mode;
    public String mlist_id;
    public String cover;
    public String title;
    public String k9;
    public String k4;
    public String k3;
    public String desc;
    public String wgif;
    public String icon1;
    public String s2;
    public String m_type_2;
    public String ibtn;
    public String icon2;
    public String moreflag;
    public String new_flag;
    public String videoType;
    public String k1;
    public String k2;
    public String finished;
    public String logo;
    public String cbtn1;
    public String k5;
    public String k6;
    public String cbtn;
    public String ss_eps;
    public String secdisplayname;
    public String ibtn2;
    public String k8;

    public int best;

    public String moreTitle;
    public int type;

    public String order;

    public String age_rate;
    public String age;
    public String pub_date;
    public String rate;
    public String tabN;
    public String dub;
    public String s3;
    public String s3img;
    public String ztext;
    public int display_type2;
    public String bttext1;
    public String bttext2;
    public String link1;
    public String bttext3;
    public String link2;
    public String ibtn1;
    public String text17;
    public String link;
    public String text23;
    public String text24;
    public String text25;
    public String text4;
    public String text7;
    public String text11;
    public String text6;
    public String d1;
    public String text12;
    public String text9;
    public String text18;
    public String text19;
    public String text8;
    public String text3;
    public String text2;
    public String subtitle;
    public String ep;
    public String sub;
    public String text20;
    public String text21;
    public String text22;
    public String quality;
    public String app_name;
    public String text1;
    public String text10;
    public List<HomePageResponse.DataBeanX.DataBean.FeatureBean> featureData;
    public List<HomePageResponse.DataBeanT> featureChartsData;
    public List<String> exploreTagData;
    public List<FavoriteBean> favorData;
    public List<HistoryBean> historyData;
    public List<SearchAllResponse.SearceAllSearchMovieDetail> searchCartoonData;
    public List<HomePageResponse.DataBeanX.DataBean> bannerData;
    public CardDataBean cldata;
    public List<String> ctxt;
    public List<String> bgcovers;
    public CardDataBean cldata1;
    public List<TvGuideBean> tvGuideBeans;
    public int exploreType;
    public int exploreTitleRes;

    public List<HomePageResponse.DataBeanX> newTopicData;
    public List<HomePageResponse.DataBeanX.DataBean> data;
    public List<HomePageResponse.DataBeanS> smallTagsData;
    public ArrayList<LiveEventResponse.DataDTO.SeDTO.ListDTO> cl0;
    public ArrayList<LiveEventResponse.DataDTO.SeDTO.ListDTO> cl1;
    public ArrayList<LiveEventResponse.DataDTO.SeDTO.ListDTO> h_event;

    public List<MovieHomeResponse.MovieHomeBean2> dataList;

    public List<SearchMovieResponse.SearchMovieDetailBean2> SearchData;
    public List<SearchMovieResponse.SearchMovieDetailBean2> longFeatureData;
    public List<InterestStacksResponse.InterestStacksBeanListBean> InterestStacksData;

    public String board;
    public String btt4;
    public String l;
    public String n;
    public String t;
    public String tglink;
}
