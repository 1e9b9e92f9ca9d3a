/*
 * One wide record that extends BaseItemBean and can carry many kinds of payload: scalar settings,
 * lists of beans from PageDataBean, LiveScheduleBean, SearchMovieBean and others, and card data.
 * Most fields are public and are read or written directly. Only pType, see, tags, pop, genres,
 * list and itemData are private and reached through accessors. No method computes anything, so a
 * field returns exactly what was last assigned to it.
 */
package com.galnezo.dub.data.bean;

import com.galnezo.dub.data.bean.com.BaseItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SectionItemBean extends BaseItemBean implements Serializable {
    /**
     * Starts at 1, not 0, while total, filter_no and the other int fields start at 0.
     */
    public int page = 1;
    public int total;
    public int filter_no;
    public String id;
    /**
     * display_type is a String and display_type2 further down is an int; they are separate fields,
     * and setting one leaves the other unchanged.
     */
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
    /**
     * The lists here start null, not empty, so check for null before iterating.
     */
    public List<PageDataBean.DataBeanX.DataBean.ItemBean> featureData;
    public List<PageDataBean.DataBeanT> featureChartsData;
    public List<String> exploreTagData;
    public List<PlayHistoryBean> favorData;
    public List<PlayHistoryBean> historyData;
    public List<SearchResponseBean.SearceAllSearchMovieDetail> searchCartoonData;
    public List<PageDataBean.DataBeanX.DataBean> bannerData;
    public CardInfoBean cldata;
    public List<String> ctxt;
    public List<String> bgcovers;
    public CardInfoBean cldata1;
    public List<MoviePreviewBean> tvGuideBeans;
    public int exploreType;
    public int exploreTitleRes;

    public List<PageDataBean.DataBeanX> newTopicData;
    public List<PageDataBean.DataBeanX.DataBean> data;
    public List<PageDataBean.DataBeanS> smallTagsData;
    /**
     * Declared as ArrayList rather than List, so only an ArrayList or a subclass can be assigned;
     * a List of another kind must first be copied into one.
     */
    public ArrayList<LiveScheduleBean.DataDTO.SeDTO.ListDTO> cl0;
    public ArrayList<LiveScheduleBean.DataDTO.SeDTO.ListDTO> cl1;
    public ArrayList<LiveScheduleBean.DataDTO.SeDTO.ListDTO> h_event;

    public List<MovieHomeResponse.MovieHomeItem> dataList;

    public List<SearchMovieBean.SearchMovieDetailBean2> SearchData;
    public List<SearchMovieBean.SearchMovieDetailBean2> longFeatureData;
    public List<InterestStacksResponse.InterestStacksBeanListBean> InterestStacksData;

    public String board;
    public String btt4;
    public String l;
    public String n;
    public String t;
    public String tglink;
    private String pType;
    private String see;
    /**
     * tags, pop and genres have getters but no setters, so code using accessors cannot assign
     * them, and they read null unless the fields are written directly.
     */
    private String tags;
    private String pop;
    private String genres;
    private List<VideoItemBean> list;
    private VideoItemBean itemData;

    public String getPType() {
        return pType;
    }

    public void setPType(String pType) {
        this.pType = pType;
    }

    public String getSee() {
        return see;
    }

    public void setSee(String see) {
        this.see = see;
    }

    /**
     * title is public, so this accessor pair and direct field access read and write the same
     * value.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VideoItemBean> getList() {
        return list;
    }

    public void setList(List<VideoItemBean> list) {
        this.list = list;
    }

    public VideoItemBean getItemData() {
        return itemData;
    }

    public void setItemData(VideoItemBean itemData) {
        this.itemData = itemData;
    }

    public String getTags() {
        return tags;
    }

    public String getPop() {
        return pop;
    }

    public String getGenres() {
        return genres;
    }
}
