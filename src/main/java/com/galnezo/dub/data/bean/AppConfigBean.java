/*
 * Models one configuration response: an int status, a msg string, a DataBean payload, and a flat
 * set of public string, int and list fields held directly on the top-level object. Nested types
 * shape parts of the payload: DataBean carries most of the settings, each FlexBean entry carries a
 * Params list, and EigBean, DefaultBean and HeadLinkBean hold smaller groups. Params and EigBean
 * are declared at this outer level, not inside DataBean, so code elsewhere names them
 * AppConfigBean.Params and AppConfigBean.EigBean. Every type declared in the file implements
 * Serializable.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppConfigBean implements Serializable {

    private int status;
    private String msg;
    /**
     * data is public yet also wrapped by getData and setData; both paths read and write the same
     * reference, so a change made through one is seen through the other.
     */
    public DataBean data;

    /**
     * These fields sit on the top-level object beside data, not inside DataBean; since DataBean is
     * static and holds no outer reference, a caller holding only the DataBean cannot reach them.
     */
    public String text24;
    public String k3;

    public String cId;
    public String tab_id;
    public String text1;
    public String text2;
    public String text22;
    public String text23;
    public String text7;
    public String tglink;
    public String type;
    public String icon2;
    public String icon1;
    public String cbtn;
    public String cbtn1;
    /**
     * ctxt and bgcovers are not initialized here, so they stay null rather than empty until
     * assigned, and readers must check for null before iterating.
     */
    public List<String> ctxt;
    public String wgif;
    public String app_name;
    public String btt4;
    public String repaly_name;
    public String text4;
    public String text3;
    public String link1;
    public String ztext;
    public String text6;
    public String text8;
    public String ibtn1;
    public String ibtn;
    public String partid;
    public String d1;
    public String k6;
    public String k9;
    public String text9;
    public String text21;
    public String text10;
    public String text11;
    public String text12;
    /**
     * guide_type is a primitive int, so it reads 0 whenever it was never assigned, which cannot be
     * told apart from an explicit 0.
     */
    public int guide_type;
    public String desc;
    public List<String> bgcovers;
    public String text19;
    public String text20;
    public String text17;
    public String text18;
    public String text25;
    public String k4;
    public String k5;
    public String bttext1;
    public String bttext2;
    public String bttext3;
    /**
     * h_event is declared as a concrete ArrayList of LiveScheduleBean.DataDTO.SeDTO.ListDTO,
     * reusing that nested type rather than defining an event type in this file.
     */
    public ArrayList<LiveScheduleBean.DataDTO.SeDTO.ListDTO> h_event;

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
     * The payload object mixes private fields reached through getters (most with setters) and
     * public fields read directly; being static, it can be created without an AppConfigBean
     * instance.
     */
    public static class DataBean implements Serializable {

        private String id;
        /**
         * default_set is typed DefaultBean, a non-static inner class, so any DefaultBean placed
         * here must be created from an enclosing AppConfigBean.
         */
        public DefaultBean default_set;
        private String e_id;
        private String htwords;
        private String flag;
        /**
         * clk and gi_lst have getters but no setters, so code using only this class's methods
         * cannot change them.
         */
        private String clk;
        /**
         * This type field is separate from the outer AppConfigBean.type; the two are not linked.
         */
        private String type;
        private String guide_img;
        private String s_id;
        private EigBean eig;
        private List<FlexBean> flex;
        private List<MovieRecordBean> gi_lst;

        // server config read field by field by the start screen
        public int brand_ad;
        public int cmdbtn;
        public String c10;
        public int xcd_availble;
        public int banner_ad_secs;
        public int k25;
        public int mreward;
        public int mbanner_secs;
        public int bas;
        public int myd;
        public int ad30s;
        public int ad_play_sec;
        public int line_sw_sec;
        public int play_lock_tlimit;
        public String c1;
        public String tel1;
        /**
         * k5 here is an int while the outer class's k5 is a String; they are distinct fields that
         * share a name.
         */
        public int k5;
        public String c9;
        public int k12;
        public int inter_screen_ad_secs;
        public int ias;
        public int preload;
        public String whale_regular;
        public List<String> s1;
        public AdConfigBean is;
        /**
         * ias1, applovin, admob1, mintegral and vungle all share the KeyConfigBean type, while is
         * uses AdConfigBean.
         */
        public KeyConfigBean ias1;
        public KeyConfigBean applovin;
        public KeyConfigBean admob1;
        public KeyConfigBean mintegral;
        public KeyConfigBean vungle;
        public AirplayConfigBean airplay;
        public HeadLinkBean head_link;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getE_id() {
            return e_id;
        }

        public void setE_id(String e_id) {
            this.e_id = e_id;
        }

        public String getHtwords() {
            return htwords;
        }

        public void setHtwords(String htwords) {
            this.htwords = htwords;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getClk() {
            return clk;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getGuide_img() {
            return guide_img;
        }

        public void setGuide_img(String guide_img) {
            this.guide_img = guide_img;
        }

        public String getS_id() {
            return s_id;
        }

        public void setS_id(String s_id) {
            this.s_id = s_id;
        }

        public EigBean getEig() {
            return eig;
        }

        public void setEig(EigBean eig) {
            this.eig = eig;
        }

        public List<FlexBean> getFlex() {
            return flex;
        }

        public void setFlex(List<FlexBean> flex) {
            this.flex = flex;
        }

        public List<MovieRecordBean> getGi_lst() {
            return gi_lst;
        }

        /**
         * Holds one flex entry: title, type, fcolor1, fcolor2 and bgcolor strings, an id, api and
         * dp_type strings, a def string and a Params list. isSelect uses the boolean accessor
         * names isSelect and setSelect, so the property reads as select, and it is false until
         * setSelect(true) is called.
         */
        public static class FlexBean implements Serializable {

            private String title;
            private String type;
            private String fcolor1;
            private String fcolor2;
            private String bgcolor;
            private String id;
            private boolean isSelect;

            private String api;
            private String dp_type;
            private String def;
            /**
             * params is a concrete ArrayList of the outer Params type and stays null until
             * setParams is called.
             */
            private ArrayList<Params> params;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getFcolor1() {
                return fcolor1;
            }

            public void setFcolor1(String fcolor1) {
                this.fcolor1 = fcolor1;
            }

            public String getFcolor2() {
                return fcolor2;
            }

            public void setFcolor2(String fcolor2) {
                this.fcolor2 = fcolor2;
            }

            public String getBgcolor() {
                return bgcolor;
            }

            public void setBgcolor(String bgcolor) {
                this.bgcolor = bgcolor;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getApi() {
                return api;
            }

            public void setApi(String api) {
                this.api = api;
            }

            public String getDp_type() {
                return dp_type;
            }

            public void setDp_type(String dp_type) {
                this.dp_type = dp_type;
            }

            public String getDef() {
                return def;
            }

            public void setDef(String def) {
                this.def = def;
            }

            public ArrayList<Params> getParams() {
                return params;
            }

            public void setParams(ArrayList<Params> params) {
                this.params = params;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }
        }

    }

    /**
     * A key and value pair of strings; FlexBean keeps these in a list, which preserves their order
     * and allows the same key1 to appear more than once.
     */
    public static class Params implements Serializable {

        private String key1;
        private String val1;

        public String getKey1() {
            return key1;
        }

        public void setKey1(String key1) {
            this.key1 = key1;
        }

        public String getVal1() {
            return val1;
        }

        public void setVal1(String val1) {
            this.val1 = val1;
        }
    }

    /**
     * Seven string fields with accessor pairs; DataBean.eig holds one instance.
     */
    public static class EigBean implements Serializable {

        private String klink;
        private String cid;
        private String ctitle;
        private String gtype;
        private String cover;
        private String title;
        private String apk;

        public String getKlink() {
            return klink;
        }

        public void setKlink(String klink) {
            this.klink = klink;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCtitle() {
            return ctitle;
        }

        public void setCtitle(String ctitle) {
            this.ctitle = ctitle;
        }

        public String getGtype() {
            return gtype;
        }

        public void setGtype(String gtype) {
            this.gtype = gtype;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getApk() {
            return apk;
        }

        public void setApk(String apk) {
            this.apk = apk;
        }
    }

    /**
     * Non-static, so each DefaultBean holds a reference to the AppConfigBean that created it.
     */
    public class DefaultBean implements Serializable {
        public String region_tag;
    }

    /**
     * Holds only link_3 and is reached through DataBean.head_link.
     */
    public static class HeadLinkBean implements Serializable {
        public String link_3;
    }
}
