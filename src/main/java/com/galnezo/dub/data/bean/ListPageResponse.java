/*
 * Models a paged list reply: an int status, a message and one DataBean. The DataBean holds paging
 * numbers, descriptive strings, three filter objects and eight lists of the same item type. Both
 * classes only store and hand back values; nothing checks or derives them. Most fields sit behind
 * get/set pairs, but some getter names differ from their fields and a few fields are public with
 * no accessors. A mapper that goes by accessors and one that goes by fields therefore see
 * different names.
 */
package com.galnezo.dub.data.bean;

import java.util.List;

/**
 * No constructor is declared, so both ListPageResponse and DataBean start with null references and
 * zero ints.
 */
public class ListPageResponse {

    /**
     * This status is an int on the reply. DataBean has its own separate status field, so the two
     * are not the same value and are read through different getters.
     */
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so a DataBean can be built without an enclosing ListPageResponse, unlike
     * inner classes that need an outer instance.
     */
    public static class DataBean {

        /**
         * page, total and page_size are plain ints that default to 0 when never set. Nothing here
         * checks that they agree with the size of any list.
         */
        private int page;
        private int total;
        private String type;
        private String id;
        private String name;
        private String tag;
        private String desc;
        private String cover;
        private String comment;
        private String browser;
        private String hot;
        private String share;
        private String fav;
        private String dislikes;
        private String country;
        private String region;
        private String creator_id;
        /**
         * This status is a String, so DataBean.getStatus returns text while
         * ListPageResponse.getStatus returns an int.
         */
        private String status;
        private String lang;
        private String create_time;
        private String recognition;
        private int page_size;
        /**
         * The three filter fields share one type from MovieOrTVScreenResponse. Each has its own
         * get/set pair, and any of them may be null when absent.
         */
        private MovieOrTVScreenResponse.MovieOrTVScreenBean2 tlist_filter;
        private MovieOrTVScreenResponse.MovieOrTVScreenBean2 mlist_filter;
        private MovieOrTVScreenResponse.MovieOrTVScreenBean2 alist_filter;
        /**
         * minfo is read and written through getMovies_info and setMovies_info, so under bean
         * naming its property is movies_info, not minfo.
         */
        private List<PageDataBean.DataBeanX.DataBean.ItemBean> minfo;
        private List<PageDataBean.DataBeanX.DataBean.ItemBean> minfo_sp;
        private List<PageDataBean.DataBeanX.DataBean.ItemBean> ainfo;
        private List<PageDataBean.DataBeanX.DataBean.ItemBean> stars_info;
        /**
         * ttinfo is exposed as getTvshow_info and setTvshow_info, whose parameter is named tvshow.
         * The field name, the property name and the parameter name all differ.
         */
        private List<PageDataBean.DataBeanX.DataBean.ItemBean> ttinfo;
        private List<PageDataBean.DataBeanX.DataBean.ItemBean> filter_ainfo;
        private List<PageDataBean.DataBeanX.DataBean.ItemBean> filter_minfo;
        /**
         * movies, others and series are public ints with no accessors, so they are read and
         * written directly and stay 0 unless assigned.
         */
        public  int  movies ,others,series;

        /**
         * cover4 and cover5 are public with no accessors, unlike cover, which is private behind
         * getCover and setCover.
         */
        public String cover4;
        public String cover5;

        /**
         * This getter comes before the field it returns. Member order inside a class does not
         * matter in Java, so filter_tinfo is still in scope.
         */
        public List<PageDataBean.DataBeanX.DataBean.ItemBean> getFilter_tinfo() {
            return filter_tinfo;
        }

        private List<PageDataBean.DataBeanX.DataBean.ItemBean> filter_tinfo;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getBrowser() {
            return browser;
        }

        public void setBrowser(String browser) {
            this.browser = browser;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public String getShare() {
            return share;
        }

        public void setShare(String share) {
            this.share = share;
        }

        public String getFav() {
            return fav;
        }

        public void setFav(String fav) {
            this.fav = fav;
        }

        public String getDislikes() {
            return dislikes;
        }

        public void setDislikes(String dislikes) {
            this.dislikes = dislikes;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getCreator_id() {
            return creator_id;
        }

        public void setCreator_id(String creator_id) {
            this.creator_id = creator_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getRecognition() {
            return recognition;
        }

        public void setRecognition(String recognition) {
            this.recognition = recognition;
        }

        public int getPage_size() {
            return page_size;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public MovieOrTVScreenResponse.MovieOrTVScreenBean2 getTlist_filter() {
            return tlist_filter;
        }

        public void setTlist_filter(MovieOrTVScreenResponse.MovieOrTVScreenBean2 tlist_filter) {
            this.tlist_filter = tlist_filter;
        }

        public MovieOrTVScreenResponse.MovieOrTVScreenBean2 getMlist_filter() {
            return mlist_filter;
        }

        public void setMlist_filter(MovieOrTVScreenResponse.MovieOrTVScreenBean2 mlist_filter) {
            this.mlist_filter = mlist_filter;
        }

        public MovieOrTVScreenResponse.MovieOrTVScreenBean2 getAlist_filter() {
            return alist_filter;
        }

        public void setAlist_filter(MovieOrTVScreenResponse.MovieOrTVScreenBean2 alist_filter) {
            this.alist_filter = alist_filter;
        }

        public List<PageDataBean.DataBeanX.DataBean.ItemBean> getMovies_info() {
            return minfo;
        }

        public void setMovies_info(List<PageDataBean.DataBeanX.DataBean.ItemBean> minfo) {
            this.minfo = minfo;
        }

        public List<PageDataBean.DataBeanX.DataBean.ItemBean> getMinfo_sp() {
            return minfo_sp;
        }

        public void setMinfo_sp(List<PageDataBean.DataBeanX.DataBean.ItemBean> minfo_sp) {
            this.minfo_sp = minfo_sp;
        }

        public List<PageDataBean.DataBeanX.DataBean.ItemBean> getTvshow_info() {
            return ttinfo;
        }

        public void setTvshow_info(List<PageDataBean.DataBeanX.DataBean.ItemBean> tvshow) {
            this.ttinfo = tvshow;
        }

        /**
         * ainfo and stars_info keep accessor names that match their fields.
         */
        public List<PageDataBean.DataBeanX.DataBean.ItemBean> getAinfo() {
            return ainfo;
        }

        public void setAinfo(List<PageDataBean.DataBeanX.DataBean.ItemBean> ainfo) {
            this.ainfo = ainfo;
        }

        public List<PageDataBean.DataBeanX.DataBean.ItemBean> getStars_info() {
            return stars_info;
        }

        public void setStars_info(List<PageDataBean.DataBeanX.DataBean.ItemBean> stars_info) {
            this.stars_info = stars_info;
        }

        /**
         * The filter list accessors are split: getFilter_tinfo sits near the top of the class,
         * while its setter is grouped below with the other two setters.
         */
        public List<PageDataBean.DataBeanX.DataBean.ItemBean> getFilter_ainfo() {
            return filter_ainfo;
        }

        public List<PageDataBean.DataBeanX.DataBean.ItemBean> getFilter_minfo() {
            return filter_minfo;
        }

        public void setFilter_tinfo(List<PageDataBean.DataBeanX.DataBean.ItemBean> filter_tinfo) {
            this.filter_tinfo = filter_tinfo;
        }

        public void setFilter_ainfo(List<PageDataBean.DataBeanX.DataBean.ItemBean> filter_ainfo) {
            this.filter_ainfo = filter_ainfo;
        }

        public void setFilter_minfo(List<PageDataBean.DataBeanX.DataBean.ItemBean> filter_minfo) {
            this.filter_minfo = filter_minfo;
        }


    }
}
