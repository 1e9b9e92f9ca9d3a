/*
 * Models a response whose data is a list of MovieInfoBean records, each describing one title with
 * detail text, cast, cover, ratings, dates, quality and dub/sub strings, plus a nested s_mlist of
 * home-page ItemBean entries. Most fields are private behind getter and setter pairs, but several
 * accessors do not match their field names: getAge_flag reads age, getEp_state reads ep, and
 * getM_type and getM_type_2 both read m_type_2. finished is public and has no accessors, and r18
 * has only a getter.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class MovieInfoListBean implements Serializable {
    public int status;
    public String msg;
    public List<MovieInfoBean> data;

    /**
     * Being static, MovieInfoBean can be built without an outer MovieInfoListBean; the int fields
     * r18, order and vp read 0 when unassigned, while the string fields read null.
     */
    public static class MovieInfoBean implements Serializable{
        private String detail;
        private String stars;
        private String star_name;
        private String title;
        private String cover;
        /**
         * This status is a String, unlike the int status on the outer MovieInfoListBean.
         */
        private String status;
        /**
         * r18 has a getter but no setter, so code using only this class's methods cannot assign it
         * and it stays 0 unless written directly.
         */
        private int r18;
        private String m_type_2;
        private String views;
        private String rate;
        private String imdb_id;
        private String country;
        private String age;
        private String pub_date;
        /**
         * s_mlist reuses PageDataBean.DataBeanX.DataBean.ItemBean, the same item type
         * MovieHomeItemBean wraps, so those items can be stored here as they are.
         */
        private List<PageDataBean.DataBeanX.DataBean.ItemBean> s_mlist;
        private String yid;
        private String tags;
        private String open_type;
        private String id;
        private String ss_eps;
        private String quality;
        private String dub;
        private String sub;
        private String new_flag;
        private String cnts;
        private String ep;
        /**
         * finished is the only public field and has no accessors, so code reads and writes it
         * directly.
         */
        public String finished;
        private int order;
        private String flag;
        private String hotOrTop;
        private int vp;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getR18() {
            return r18;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getImdb_id() {
            return imdb_id;
        }

        public void setImdb_id(String imdb_id) {
            this.imdb_id = imdb_id;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getStars() {
            return stars;
        }

        public void setStars(String stars) {
            this.stars = stars;
        }

        public String getStar_name() {
            return star_name;
        }

        public void setStar_name(String star_name) {
            this.star_name = star_name;
        }

        public String getPub_date() {
            return pub_date;
        }

        public void setPub_date(String pub_date) {
            this.pub_date = pub_date;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        /**
         * getAge_flag and setAge_flag work on the age field; there is no getAge, so trace uses of
         * age through the _flag names.
         */
        public String getAge_flag() {
            return age;
        }

        public void setAge_flag(String age) {
            this.age = age;
        }

        public List<PageDataBean.DataBeanX.DataBean.ItemBean> getS_mlist() {
            return s_mlist;
        }

        public void setS_mlist(List<PageDataBean.DataBeanX.DataBean.ItemBean> s_mlist) {
            this.s_mlist = s_mlist;
        }

        /**
         * getM_type and setM_type are aliases for m_type_2: after setM_type("x"), getM_type_2()
         * returns "x", so both accessor pairs always share one value.
         */
        public String getM_type() {
            return m_type_2;
        }

        public void setM_type(String m_type) {
            this.m_type_2 = m_type;
        }

        public String getM_type_2() {
            return m_type_2;
        }

        public void setM_type_2(String m_type_2) {
            this.m_type_2 = m_type_2;
        }

        public String getYid() {
            return yid;
        }

        public void setYid(String yid) {
            this.yid = yid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getOpen_type() {
            return open_type;
        }

        public void setOpen_type(String open_type) {
            this.open_type = open_type;
        }

        public String getSs_eps() {
            return ss_eps;
        }

        public void setSs_eps(String ss_eps) {
            this.ss_eps = ss_eps;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public String getDub() {
            return dub;
        }

        public void setDub(String dub) {
            this.dub = dub;
        }

        public String getSub() {
            return sub;
        }

        public void setSub(String sub) {
            this.sub = sub;
        }

        public String getNew_flag() {
            return new_flag;
        }

        public void setNew_flag(String new_flag) {
            this.new_flag = new_flag;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getCnts() {
            return cnts;
        }

        public void setCnts(String cnts) {
            this.cnts = cnts;
        }

        /**
         * getEp_state and setEp_state wrap the field ep; the name ep_state appears only in these
         * accessors.
         */
        public String getEp_state() {
            return ep;
        }

        public void setEp_state(String ep) {
            this.ep = ep;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getHotOrTop() {
            return hotOrTop;
        }

        public void setHotOrTop(String hotOrTop) {
            this.hotOrTop = hotOrTop;
        }

        public int getVp() {
            return vp;
        }

        public void setVp(int vp) {
            this.vp = vp;
        }

    }
}
