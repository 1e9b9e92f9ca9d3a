/*
 * Models a response envelope: a String status, a String msg and a DataBean payload, each a private
 * field behind plain accessors. DataBean gathers dozens of String settings, two String lists, an
 * int and three nested block types, D1Bean, D2Bean and GdNstllBean; the last is used by both
 * gd_nstll and upgrade. No accessor checks or converts its value, so unset references read null
 * and unset int fields read 0. Every class here implements Serializable, so the envelope and its
 * nested blocks can go through Java serialization together.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class AppConfigResponse implements Serializable {

    /**
     * Null until setData runs, so callers must check it before reading any nested setting.
     */
    private DataBean data;
    private String msg;
    /**
     * Kept as text here, unlike the int status inside the nested blocks, so comparisons against it
     * must be string comparisons.
     */
    private String status;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference as given, so later changes to that DataBean show through getData.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested, so it can be created and filled without an AppConfigResponse instance. Its
     * fields fall into loose groups, such as matching _link and _text pairs, but nothing ties a
     * pair together: setting one leaves the other untouched, and either may be null on its own.
     */
    public static class DataBean implements Serializable {

        private String app7_link;
        private String app7_text;
        private String app_link;
        private String app_text;
        private String appm7_link;
        private String appm7_text;
        private String appm_link;
        private String appm_text;
        /**
         * Stored as raw text with no address parsing or format check.
         */
        private String client_ip;
        private String c1;
        private String c2;
        private String cf;
        /**
         * d1 and d2 have different types with overlapping field names (a1, l1, t1 to t3, status),
         * but the values are independent and the types cannot be swapped for one another.
         */
        private D1Bean d1;
        private D2Bean d2;
        /**
         * gd_nstll and upgrade share the GdNstllBean type, so both carry the same field set,
         * including the u_product and u_status defaults. They are still separate references that
         * can be null independently; assigning one object to both makes a change through one
         * visible through the other.
         */
        private GdNstllBean gd_nstll;
        private String invite_link;
        private String invite_text;
        private String l1;
        private String link;
        /**
         * load and load2 are Strings while load1 is an int. An unset load1 reads 0, so a stored 0
         * cannot be told apart from a missing value.
         */
        private String load;
        private int load1;
        private String load2;
        /**
         * mlink, mlocklink and mtext, like ttlink, ttlocklink and tttext, are plain independent
         * fields. The mlockText1 and ttlockText2 accessors further down write text1 and text2, not
         * any of these.
         */
        private String mlink;
        private String mlocklink;
        private String movie_link;
        private String movie_text;
        private String mtext;
        private String region_tag;
        private String song_link;
        private String song_text;
        /**
         * text, text1 and text2 are three distinct fields; text1 and text2 are reached only
         * through accessors whose names do not match the field names.
         */
        private String text;
        private String text1;
        private String text2;
        private String topic_link;
        private String topic_text;
        private String ttlink;
        private String ttlocklink;
        private String tttext;
        private String tv_link;
        private String tv_text;
        private GdNstllBean upgrade;
        /**
         * Both lists are kept by reference: setC3 and setL3 store the caller's list and the
         * getters hand back that same object, so edits on either side show on the other. They read
         * null, not an empty list, when unset.
         */
        private List<String> c3;
        private List<String> l3;


        public String getApp7_link() {
            return app7_link;
        }

        public void setApp7_link(String app7_link) {
            this.app7_link = app7_link;
        }

        public String getApp7_text() {
            return app7_text;
        }

        public void setApp7_text(String app7_text) {
            this.app7_text = app7_text;
        }

        public String getApp_link() {
            return app_link;
        }

        public void setApp_link(String app_link) {
            this.app_link = app_link;
        }

        public String getApp_text() {
            return app_text;
        }

        public void setApp_text(String app_text) {
            this.app_text = app_text;
        }

        public String getAppm7_link() {
            return appm7_link;
        }

        public void setAppm7_link(String appm7_link) {
            this.appm7_link = appm7_link;
        }

        public String getAppm7_text() {
            return appm7_text;
        }

        public void setAppm7_text(String appm7_text) {
            this.appm7_text = appm7_text;
        }

        public String getAppm_link() {
            return appm_link;
        }

        public void setAppm_link(String appm_link) {
            this.appm_link = appm_link;
        }

        public String getAppm_text() {
            return appm_text;
        }

        public void setAppm_text(String appm_text) {
            this.appm_text = appm_text;
        }

        public String getClient_ip() {
            return client_ip;
        }

        public void setClient_ip(String client_ip) {
            this.client_ip = client_ip;
        }

        public String getC1() {
            return c1;
        }

        public void setC1(String c1) {
            this.c1 = c1;
        }

        public String getC2() {
            return c2;
        }

        public void setC2(String c2) {
            this.c2 = c2;
        }

        public String getCf() {
            return cf;
        }

        public void setCf(String cf) {
            this.cf = cf;
        }

        public D1Bean getD1() {
            return d1;
        }

        public void setD1(D1Bean d1) {
            this.d1 = d1;
        }

        public D2Bean getD2() {
            return d2;
        }

        public void setD2(D2Bean d2) {
            this.d2 = d2;
        }

        public GdNstllBean getGd_nstll() {
            return gd_nstll;
        }

        public void setGd_nstll(GdNstllBean gd_nstll) {
            this.gd_nstll = gd_nstll;
        }

        public String getInvite_link() {
            return invite_link;
        }

        public void setInvite_link(String invite_link) {
            this.invite_link = invite_link;
        }

        public String getInvite_text() {
            return invite_text;
        }

        public void setInvite_text(String invite_text) {
            this.invite_text = invite_text;
        }

        public String getL1() {
            return l1;
        }

        public void setL1(String l1) {
            this.l1 = l1;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLoad() {
            return load;
        }

        public void setLoad(String load) {
            this.load = load;
        }

        public int getLoad1() {
            return load1;
        }

        public void setLoad1(int load1) {
            this.load1 = load1;
        }

        public String getLoad2() {
            return load2;
        }

        public void setLoad2(String load2) {
            this.load2 = load2;
        }

        public String getMlink() {
            return mlink;
        }

        public void setMlink(String mlink) {
            this.mlink = mlink;
        }

        public String getMlocklink() {
            return mlocklink;
        }

        public void setMlocklink(String mlocklink) {
            this.mlocklink = mlocklink;
        }

        public String getMovie_link() {
            return movie_link;
        }

        public void setMovie_link(String movie_link) {
            this.movie_link = movie_link;
        }

        public String getMovie_text() {
            return movie_text;
        }

        public void setMovie_text(String movie_text) {
            this.movie_text = movie_text;
        }

        public String getMtext() {
            return mtext;
        }

        public void setMtext(String mtext) {
            this.mtext = mtext;
        }

        public String getRegion_tag() {
            return region_tag;
        }

        public void setRegion_tag(String region_tag) {
            this.region_tag = region_tag;
        }

        public String getSong_link() {
            return song_link;
        }

        public void setSong_link(String song_link) {
            this.song_link = song_link;
        }

        public String getSong_text() {
            return song_text;
        }

        public void setSong_text(String song_text) {
            this.song_text = song_text;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Reads field text1 despite the mlockText1 accessor name. Anything that derives property
         * names from accessors sees mlockText1, while anything that maps by field name sees text1,
         * so both names must be kept in mind when renaming.
         */
        public String getmlockText1() {
            return text1;
        }

        public void setmlockText1(String text1) {
            this.text1 = text1;
        }

        /**
         * Reads field text2; the ttlockText2 accessor name again differs from the field, with the
         * same split between accessor-based and field-based mapping.
         */
        public String getttlockText2() {
            return text2;
        }

        public void setttlockText2(String text2) {
            this.text2 = text2;
        }

        public String getTopic_link() {
            return topic_link;
        }

        public void setTopic_link(String topic_link) {
            this.topic_link = topic_link;
        }

        public String getTopic_text() {
            return topic_text;
        }

        public void setTopic_text(String topic_text) {
            this.topic_text = topic_text;
        }

        public String getTtlink() {
            return ttlink;
        }

        public void setTtlink(String ttlink) {
            this.ttlink = ttlink;
        }

        public String getTtlocklink() {
            return ttlocklink;
        }

        public void setTtlocklink(String ttlocklink) {
            this.ttlocklink = ttlocklink;
        }

        public String getTttext() {
            return tttext;
        }

        public void setTttext(String tttext) {
            this.tttext = tttext;
        }

        public String getTv_link() {
            return tv_link;
        }

        public void setTv_link(String tv_link) {
            this.tv_link = tv_link;
        }

        public String getTv_text() {
            return tv_text;
        }

        public void setTv_text(String tv_text) {
            this.tv_text = tv_text;
        }

        /**
         * Returns the upgrade block, a GdNstllBean separate from gd_nstll; null until setUpgrade
         * runs.
         */
        public GdNstllBean getUpgrade() {
            return upgrade;
        }

        public void setUpgrade(GdNstllBean upgrade) {
            this.upgrade = upgrade;
        }

        public List<String> getC3() {
            return c3;
        }

        public void setC3(List<String> c3) {
            this.c3 = c3;
        }

        public List<String> getL3() {
            return l3;
        }

        public void setL3(List<String> l3) {
            this.l3 = l3;
        }

        /**
         * Flat block of String fields plus an int status. Its fields overlap GdNstllBean (a1,
         * cancel, l1, t2 to t4, title, update, status), but the two types are unrelated, so one
         * cannot be passed where the other is expected, and copying between them has to be done
         * field by field.
         */
        public static class D1Bean implements Serializable {

            private String a1;
            private String cancel;
            private String l1;
            /**
             * An int, so unlike the outer String status it needs no parsing; a block whose status
             * was never set reads 0.
             */
            private int status;
            private String t1;
            private String t2;
            private String t3;
            private String t4;
            private String title;
            private String update;

            public String getA1() {
                return a1;
            }

            public void setA1(String a1) {
                this.a1 = a1;
            }

            public String getCancel() {
                return cancel;
            }

            public void setCancel(String cancel) {
                this.cancel = cancel;
            }

            public String getL1() {
                return l1;
            }

            public void setL1(String l1) {
                this.l1 = l1;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getT1() {
                return t1;
            }

            public void setT1(String t1) {
                this.t1 = t1;
            }

            public String getT2() {
                return t2;
            }

            public void setT2(String t2) {
                this.t2 = t2;
            }

            public String getT3() {
                return t3;
            }

            public void setT3(String t3) {
                this.t3 = t3;
            }

            public String getT4() {
                return t4;
            }

            public void setT4(String t4) {
                this.t4 = t4;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUpdate() {
                return update;
            }

            public void setUpdate(String update) {
                this.update = update;
            }
        }

        /**
         * Like D1Bean but with b1, b2, k1, l3 and s1 in place of cancel, t4, title and update.
         * Here l3 is a single String, unlike the List<String> l3 of DataBean.
         */
        public static class D2Bean implements Serializable {

            private String a1;
            private String b1;
            private String b2;
            private String k1;
            private String l1;
            private String l3;
            private String s1;
            private int status;
            private String t1;
            private String t2;
            private String t3;


            public String getA1() {
                return a1;
            }

            public void setA1(String a1) {
                this.a1 = a1;
            }

            public String getB1() {
                return b1;
            }

            public void setB1(String b1) {
                this.b1 = b1;
            }

            public String getB2() {
                return b2;
            }

            public void setB2(String b2) {
                this.b2 = b2;
            }

            public String getK1() {
                return k1;
            }

            public void setK1(String k1) {
                this.k1 = k1;
            }

            public String getL1() {
                return l1;
            }

            public void setL1(String l1) {
                this.l1 = l1;
            }

            public String getL3() {
                return l3;
            }

            public void setL3(String l3) {
                this.l3 = l3;
            }

            public String getS1() {
                return s1;
            }

            public void setS1(String s1) {
                this.s1 = s1;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getT1() {
                return t1;
            }

            public void setT1(String t1) {
                this.t1 = t1;
            }

            public String getT2() {
                return t2;
            }

            public void setT2(String t2) {
                this.t2 = t2;
            }

            public String getT3() {
                return t3;
            }

            public void setT3(String t3) {
                this.t3 = t3;
            }
        }

        /**
         * Used for both gd_nstll and upgrade. Only u_product and u_status start with non-null
         * values; every other reference field reads null until set, and status reads 0.
         */
        public static class GdNstllBean implements Serializable {

            private String cancel;
            private String k1;
            private String l1;
            private String l3;
            private String link;
            /**
             * An int defaulting to 0, while u_status below is a String defaulting to "0"; the two
             * are separate and nothing keeps them in step.
             */
            private int status;
            private String t2;
            private String t3;
            private String t4;
            private String text;
            private String title;
            private String a1;
            private String update;
            /**
             * Starts as the empty string rather than null, so getU_product returns non-null on a
             * fresh object; setU_product(null) still stores null.
             */
            private String u_product = "";
            /**
             * A String holding "0" by default, not a number, so it must be compared as text: "0"
             * and "00" are not equal.
             */
            private String u_status = "0";
            private String dp;

            public String getCancel() {
                return cancel;
            }

            public void setCancel(String cancel) {
                this.cancel = cancel;
            }

            public String getK1() {
                return k1;
            }

            public void setK1(String k1) {
                this.k1 = k1;
            }

            public String getL1() {
                return l1;
            }

            public void setL1(String l1) {
                this.l1 = l1;
            }

            public String getL3() {
                return l3;
            }

            public void setL3(String l3) {
                this.l3 = l3;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getT2() {
                return t2;
            }

            public void setT2(String t2) {
                this.t2 = t2;
            }

            public String getT3() {
                return t3;
            }

            public void setT3(String t3) {
                this.t3 = t3;
            }

            public String getT4() {
                return t4;
            }

            public void setT4(String t4) {
                this.t4 = t4;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getA1() {
                return a1;
            }

            public void setA1(String a1) {
                this.a1 = a1;
            }

            public String getDp() {
                return dp;
            }

            public void setDp(String dp) {
                this.dp = dp;
            }

            public String getUpdate() {
                return update;
            }

            public void setUpdate(String update) {
                this.update = update;
            }

            public String getU_product() {
                return u_product;
            }

            public void setU_product(String u_product) {
                this.u_product = u_product;
            }

            public String getU_status() {
                return u_status;
            }

            public void setU_status(String u_status) {
                this.u_status = u_status;
            }
        }
    }
}
