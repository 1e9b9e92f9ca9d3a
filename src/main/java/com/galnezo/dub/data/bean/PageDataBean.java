/*
 * Holds one paged response as a tree of plain data objects. The root carries status, message,
 * paging counts and region values, a list of DataBeanX modules, a list of DataBeanS shortcut
 * entries, and a few single objects. Each DataBeanX module can hold DataBean entries and DataBeanT
 * groups; each DataBean can hold three lists of ItemBean, and an ItemBean can hold further
 * ItemBean entries. Every accessor reads or writes one field directly, with no checks, copies or
 * derived values. The Gson annotation on ItemBean shows that JSON keys are matched to field names,
 * not to accessor names.
 */
package com.galnezo.dub.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageDataBean implements Serializable {
    /**
     * Modules in the order the JSON array lists them. This class never sorts them by
     * DataBeanX.order. The field is null, not an empty list, when the key is absent; an empty JSON
     * array gives an empty list.
     */
    private List<DataBeanX> data;
    /**
     * Primitive, so it reads 0 both when the key is missing and when the response really says 0;
     * the two cases cannot be told apart here. The same holds for pagecnt and status. It is
     * separate from the total fields inside DataBeanX and DataBean, which count at their own
     * levels.
     */
    private int total;
    private int pagecnt;
    /**
     * An int at this level, while DataBean.status is a String. Code that compares status values
     * across levels must convert one side.
     */
    private int status;
    private String msg;
    /**
     * A single object rather than a list. It stays null when the key is missing, so callers must
     * check for null before reading from it.
     */
    private PromoCard eig;
    /**
     * Entries of the flat DataBeanS type. Their order field is a String, unlike the int order
     * fields elsewhere in this tree.
     */
    private List<DataBeanS> shortcut;
    private MigBean mig;
    private String region;
    private String mgk;

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this bean's state. It returns null when nothing was set.
     */
    public List<DataBeanX> getData() {
        return data;
    }

    public PromoCard getEig() {
        return eig;
    }

    /**
     * Same sharing as getData: the returned list is the bean's own, and it may be null.
     */
    public List<DataBeanS> getShortcut() {
        return shortcut;
    }

    public MigBean getMig() {
        return mig;
    }

    public String getMgk() {
        return mgk;
    }

    public int getPagecnt() {
        return pagecnt;
    }

    public String getRegion() {
        return region;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Keeps the caller's list reference without copying it. Later changes the caller makes to that
     * list show up through getData, and passing null clears the field.
     */
    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public void setEig(PromoCard eig) {
        this.eig = eig;
    }

    public void setShortcut(List<DataBeanS> shortcut) {
        this.shortcut = shortcut;
    }

    public void setMig(MigBean mig) {
        this.mig = mig;
    }

    public void setMgk(String mgk) {
        this.mgk = mgk;
    }

    public void setPagecnt(int pagecnt) {
        this.pagecnt = pagecnt;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Matched by Gson to the JSON key imu, like the fields above it. Declaring it below the
     * accessors has no effect on that match.
     */
    private String imu;

    public String getImu() {
        return imu;
    }

    /**
     * Plain assignment. A null argument clears the field, and nothing here trims or checks the
     * string.
     */
    public void setImu(String s) {
        imu = s;
    }

    /**
     * Keyword strings in JSON array order. The field is null when the key is missing, and getKws
     * returns the stored list itself.
     */
    private List<String> kws;

    public List<String> getKws() {
        return kws;
    }

    public void setKws(List<String> kws) {
        this.kws = kws;
    }

    /**
     * One module of the page. It mixes public fields, such as title, desc, logo, link, cldata and
     * cldata1, with private ones. Gson fills both kinds the same way, but other code can also
     * write the public ones directly, bypassing any setter. Its int fields order and total read 0
     * when absent.
     */
    public static class DataBeanX implements Serializable {
        /**
         * Read from the JSON as given; no list in this file is sorted by it. A non-numeric JSON
         * value here makes Gson throw instead of leaving 0.
         */
        private int order;
        private int total;
        private String name;
        public String title;
        private String data_type;
        public String desc;
        private String subtitle;
        private String seeall;
        private String seeall_value;
        private String display_type;
        private String module_key;
        private String text10;
        private String text9;
        private String playlist_key;
        private String text8;
        private String text7;
        private String text6;
        private String open_mode_value;
        private String open_mode;
        private String moreflag;
        private String app_name;
        private String link2;
        /**
         * Public, with no accessor in this class, so direct field access is the only way to read
         * it.
         */
        public String logo;
        private String text2;
        /**
         * Public and without accessors, unlike link1, link2 and klink, which are private fields
         * with getters and setters. The four link values are stored independently and none falls
         * back to another.
         */
        public String link;
        private String text13;
        private String text12;
        private String text11;
        private String text14;
        private String bttext3;
        private String bttext2;
        private String text17;
        private String bttext1;
        private String btt4;
        private String cover;
        private String icon1;
        /**
         * Gson fills this from the JSON key info_type_2, because binding follows the field name;
         * the accessor names do not change that. DataBeanT keeps info_type and info_type_2 as two
         * separate fields instead.
         */
        private String info_type_2;
        private String d1;
        public String k1;
        public String k2;
        private String k3;
        private String k4;
        private String k5;
        private String k6;
        private String link1;
        private String klink;
        /**
         * It has a getter but no setter, so outside code cannot assign it; only Gson's field
         * access, or code inside this class, can give it a value.
         */
        private String secname;
        /**
         * The two CardInfoBean fields are filled independently from the keys "cldata" and "cldata1".
         * Either may be null.
         */
        public CardInfoBean cldata;
        public CardInfoBean cldata1;
        private String s2;
        private String s3;
        private String s3img;

        /**
         * Declared after the other fields with its accessors beside it; its JSON key is still
         * top_coll.
         */
        private String top_coll;

        public String getTop_coll() {
            return top_coll;
        }

        public void setTop_coll(String top_coll) {
            this.top_coll = top_coll;
        }

        // info_type is backed by the info_type_2 field
        public String getInfo_type() {
            // A JSON object carrying only an info_type key leaves this null, because no field of
            // that name exists in DataBeanX.
            return info_type_2;
        }

        public void setInfo_type(String info_type) {
            this.info_type_2 = info_type;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getLink2() {
            return link2;
        }

        public void setLink2(String link2) {
            this.link2 = link2;
        }

        public String getText2() {
            return text2;
        }

        public void setText2(String text2) {
            this.text2 = text2;
        }

        public String getText13() {
            return text13;
        }

        public void setText13(String text13) {
            this.text13 = text13;
        }

        public String getText12() {
            return text12;
        }

        public void setText12(String text12) {
            this.text12 = text12;
        }

        public String getText11() {
            return text11;
        }

        public void setText11(String text11) {
            this.text11 = text11;
        }

        public String getText14() {
            return text14;
        }

        public void setText14(String text14) {
            this.text14 = text14;
        }

        public String getBttext3() {
            return bttext3;
        }

        public void setBttext3(String bttext3) {
            this.bttext3 = bttext3;
        }

        public String getBttext2() {
            return bttext2;
        }

        public void setBttext2(String bttext2) {
            this.bttext2 = bttext2;
        }

        public String getText17() {
            return text17;
        }

        public void setText17(String text17) {
            this.text17 = text17;
        }

        public String getBttext1() {
            return bttext1;
        }

        public void setBttext1(String bttext1) {
            this.bttext1 = bttext1;
        }

        public String getBtt4() {
            return btt4;
        }

        public void setBtt4(String btt4) {
            this.btt4 = btt4;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getIcon1() {
            return icon1;
        }

        public void setIcon1(String icon1) {
            this.icon1 = icon1;
        }

        public void setD1(String d1) {
            this.d1 = d1;
        }

        public String getD1() {
            return d1;
        }

        public String getLink1() {
            return link1;
        }

        public void setLink1(String link1) {
            this.link1 = link1;
        }

        /**
         * Module-level count read straight from the field; it is not computed from the size of
         * data or data_charts, so the two may differ.
         */
        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * The module's entries. A module may carry this list, data_charts, both or neither, and
         * each is null when its key is absent.
         */
        private List<DataBean> data;
        /**
         * Groups of ItemBean entries wrapped in DataBeanT. The JSON key is data_charts, not
         * charts.
         */
        private List<DataBeanT> data_charts;

        public String getModule_key() {
            return module_key;
        }

        public void setModule_key(String module_key) {
            this.module_key = module_key;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getSeeall_value() {
            return seeall_value;
        }

        public void setSeeall_value(String seeall_value) {
            this.seeall_value = seeall_value;
        }

        public String getSeeall() {
            return seeall;
        }

        public void setSeeall(String seeall) {
            this.seeall = seeall;
        }

        public String getK1() {
            return k1;
        }

        public void setK1(String k1) {
            this.k1 = k1;
        }

        public String getK3() {
            return k3;
        }

        public void setK3(String k3) {
            this.k3 = k3;
        }

        public String getK4() {
            return k4;
        }

        public void setK4(String k4) {
            this.k4 = k4;
        }

        public String getK5() {
            return k5;
        }

        public void setK5(String k5) {
            this.k5 = k5;
        }

        public String getK6() {
            return k6;
        }

        public void setK6(String k6) {
            this.k6 = k6;
        }

        public String getDisplay_type() {
            return display_type;
        }

        public void setDisplay_type(String display_type) {
            this.display_type = display_type;
        }

        public String getText10() {
            return text10;
        }

        public void setText10(String text10) {
            this.text10 = text10;
        }

        public String getText9() {
            return text9;
        }

        public void setText9(String text9) {
            this.text9 = text9;
        }

        public String getPlaylist_key() {
            return playlist_key;
        }

        public void setPlaylist_key(String playlist_key) {
            this.playlist_key = playlist_key;
        }

        public String getMoreflag() {
            return moreflag;
        }

        public void setMoreflag(String moreflag) {
            this.moreflag = moreflag;
        }

        public String getText8() {
            return text8;
        }

        public void setText8(String text8) {
            this.text8 = text8;
        }

        public String getText7() {
            return text7;
        }

        public void setText7(String text7) {
            this.text7 = text7;
        }

        public String getOpen_mode_value() {
            return open_mode_value;
        }

        public void setOpen_mode_value(String open_mode_value) {
            this.open_mode_value = open_mode_value;
        }

        public String getOpen_mode() {
            return open_mode;
        }

        public String getKlink() {
            return klink;
        }

        public void setKlink(String klink) {
            this.klink = klink;
        }

        public void setOpen_mode(String open_mode) {
            this.open_mode = open_mode;
        }

        public String getText6() {
            return text6;
        }

        public void setText6(String text6) {
            this.text6 = text6;
        }

        public String getData_type() {
            return data_type;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public String getName() {
            return name;
        }

        /**
         * Can return null even after every setter has run, since no setter assigns this field.
         */
        public String getSecname() {
            return secname;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the module's own list of entries, not a copy. It is null if the module carried
         * none.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public List<DataBeanT> getData_charts() {
            return data_charts;
        }

        public void setData_charts(List<DataBeanT> data_charts) {
            this.data_charts = data_charts;
        }

        /**
         * One entry inside a module. Its int fields (new_conf_type, playlist_id, order, total,
         * movies, series, others and gIActionType) read 0 when absent. Its String fields read
         * null, and many of its public fields have no accessors here.
         */
        public static class DataBean implements Serializable {

            private String name;
            private String tag;
            public String area1;
            public String area2;
            public String cId;
            private String country;
            private String region;
            private String desc;
            private String detail;
            private String ctitle;

            /**
             * Stored as text. A JSON number for id is still accepted by Gson's String handling and
             * kept as its digits, for example 42 becomes "42".
             */
            private String id;
            private String cover;
            private String cover2;
            public String logo;

            public String logo2;
            private String img;
            private String new_img;
            private String title;

            private String link;
            private String link2;
            public String logo1;
            public String cover4;
            public String cover5;

            private String fav;
            private String dislikes;
            private String share;

            private String comment;
            private String pg;
            private String age;
            private String rate;
            /**
             * An int, unlike the other new_conf fields, which are all Strings; a quoted number is
             * parsed, but other text makes Gson throw.
             */
            private int new_conf_type;
            private String new_conf_name;
            private String new_conf_name_2;
            private String new_conf_artist;
            private String new_conf_desc;

            private String new_conf_rate;
            private String new_conf_pub;
            private String new_conf_value;
            private String new_conf_duration;
            private String mv;

            private String type;
            private String status;
            private String api;
            public String new_flag;
            /**
             * Kept as a String here, while ItemBean stores create_time as a long. Code that copies
             * a value between the two must convert it, and Long.parseLong throws on null or
             * non-digit text.
             */
            private String create_time;

            private String creator_id;
            private String recognition;
            private String t_sid;
            private String t_eid;
            private String ep;

            private String ss_eps;
            private String vtype;
            private String lang;
            public String s_type;
            private String dub;

            private String sub;
            /**
             * An int id, while id above is a String. Code comparing the two must convert one of
             * them.
             */
            private int playlist_id;
            private int order;
            private String browser;
            private String star_name;

            private String ss_id;
            private String sseps;
            private String olpc;
            private int total;
            /**
             * Public, with no accessor here. Its element type is ListBean.ListItem, so this list
             * is not made of ItemBean.
             */
            public List<ListBean.ListItem> list;
            /**
             * Exposed through getTvshow_info and setTvshow_info, but Gson still reads it from the
             * JSON key tt20. Renaming the field to match the accessors would stop it being filled.
             */
            private List<ItemBean> tt20;
            /**
             * Likewise read from the key m20, although its accessors are getMovies_20 and
             * setMovies_20.
             */
            private List<ItemBean> m20;

            private List<ItemBean> a20;

            /**
             * Declared as the concrete ArrayList, so the setter accepts only an ArrayList. A plain
             * List must first be copied, for example with new ArrayList<>(list), before it can be
             * passed.
             */
            private ArrayList<AppConfigBean.Params> params;

            public String live;
            public String start;
            /**
             * Both are public and have no accessors in this class. ItemBean has private fields
             * with the same two names, which are separate values.
             */
            public String gif, gif1;
            /**
             * These three ints default to 0 when absent, so a zero count and a missing count look
             * the same.
             */
            public int movies;
            public int series;
            public int others;
            public int gIActionType;
            public String gIPlayLink;

            private String imdb_id;
            public String len;
            /**
             * Two separate public values. Both can be set through setTeam1 and setTeam2 or written
             * directly.
             */
            public String team1, team2;
            public String cpt;

            public String getS_type() {
                return s_type;
            }

            public void setS_type(String s_type) {
                this.s_type = s_type;
            }

            public List<ItemBean> getA20() {
                return a20;
            }

            public void setA20(List<ItemBean> a20) {
                this.a20 = a20;
            }

            /**
             * Returns the stored ArrayList itself, so changes through it alter this entry. It is
             * null when no params were given.
             */
            public ArrayList<AppConfigBean.Params> getParams() {
                return params;
            }

            public void setParams(ArrayList<AppConfigBean.Params> params) {
                this.params = params;
            }

            /**
             * Returns the tt20 list.
             */
            public List<ItemBean> getTvshow_info() {
                return tt20;
            }

            public void setTvshow_info(List<ItemBean> tt20) {
                this.tt20 = tt20;
            }

            /**
             * Returns the m20 list, not the movies int field. That int is a separate public count.
             */
            public List<ItemBean> getMovies_20() {
                return m20;
            }

            public void setMovies_20(List<ItemBean> m20) {
                this.m20 = m20;
            }

            public String getVtype() {
                return vtype;
            }

            public void setVtype(String vtype) {
                this.vtype = vtype;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getArea1() {
                return area1;
            }

            public void setArea1(String area1) {
                this.area1 = area1;
            }

            public String getArea2() {
                return area2;
            }

            public void setArea2(String area2) {
                this.area2 = area2;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public String getApi() {
                return api;
            }

            public void setApi(String api) {
                this.api = api;
            }

            /**
             * The field behind this getter is public, so this accessor and direct access to cId
             * always see the same value. The lower-case c after get follows the field name
             * exactly.
             */
            public String getcId() {
                return cId;
            }

            public void setcId(String cId) {
                this.cId = cId;
            }

            public String getLang() {
                return lang;
            }

            public void setLang(String lang) {
                this.lang = lang;
            }

            /**
             * Returns 0 when no playlist_id was present, so 0 cannot be told apart from a missing
             * id.
             */
            public int getPlaylist_id() {
                return playlist_id;
            }

            public void setPlaylist_id(int playlist_id) {
                this.playlist_id = playlist_id;
            }

            public int getOrder() {
                return order;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getStar_name() {
                return star_name;
            }

            public void setStar_name(String star_name) {
                this.star_name = star_name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getCtitle() {
                return ctitle;
            }

            public void setCtitle(String ctitle) {
                this.ctitle = ctitle;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getLink2() {
                return link2;
            }

            public void setLink2(String link2) {
                this.link2 = link2;
            }

            public void setCover2(String cover2) {
                this.cover2 = cover2;
            }

            public String getCover2() {
                return cover2;
            }

            public String getFav() {
                return fav;
            }

            public void setFav(String fav) {
                this.fav = fav;
            }

            public String getShare() {
                return share;
            }

            public void setShare(String share) {
                this.share = share;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getLogo2() {
                return logo2;
            }

            public void setLogo2(String logo2) {
                this.logo2 = logo2;
            }

            public String getLive() {
                return live;
            }

            public void setLive(String live) {
                this.live = live;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getPg() {
                return pg;
            }

            public void setPg(String pg) {
                this.pg = pg;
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

            public String getSseps() {
                return sseps;
            }

            public void setSseps(String sseps) {
                this.sseps = sseps;
            }

            public String getDislikes() {
                return dislikes;
            }

            public void setDislikes(String dislikes) {
                this.dislikes = dislikes;
            }

            public String getEp() {
                return ep;
            }

            public void setEp(String ep) {
                this.ep = ep;
            }

            public String getSs_eps() {
                return ss_eps;
            }

            public void setSs_eps(String ss_eps) {
                this.ss_eps = ss_eps;
            }

            public String getSs_id() {
                return ss_id;
            }

            public void setSs_id(String ss_id) {
                this.ss_id = ss_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImdb_id() {
                return imdb_id;
            }

            public void setImdb_id(String imdb_id) {
                this.imdb_id = imdb_id;
            }

            public String getNew_conf_name() {
                return new_conf_name;
            }

            public void setNew_conf_name(String new_conf_name) {
                this.new_conf_name = new_conf_name;
            }

            public String getNew_conf_name_2() {
                return new_conf_name_2;
            }

            public void setNew_conf_name_2(String new_conf_name_2) {
                this.new_conf_name_2 = new_conf_name_2;
            }

            public String getNew_conf_artist() {
                return new_conf_artist;
            }

            public void setNew_conf_artist(String new_conf_artist) {
                this.new_conf_artist = new_conf_artist;
            }

            public String getNew_img() {
                return new_img;
            }

            public void setNew_img(String new_img) {
                this.new_img = new_img;
            }

            public void setNew_conf_desc(String new_conf_desc) {
                this.new_conf_desc = new_conf_desc;
            }

            public String getNew_conf_desc() {
                return new_conf_desc;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Returns the int default 0 when absent, as for every int field in this class.
             */
            public int getNew_conf_type() {
                return new_conf_type;
            }

            public void setNew_conf_type(int new_conf_type) {
                this.new_conf_type = new_conf_type;
            }

            public String getNew_conf_rate() {
                return new_conf_rate;
            }

            public void setNew_conf_rate(String new_conf_rate) {
                this.new_conf_rate = new_conf_rate;
            }

            public String getNew_conf_pub() {
                return new_conf_pub;
            }

            public void setNew_conf_pub(String new_conf_pub) {
                this.new_conf_pub = new_conf_pub;
            }

            public String getNew_conf_value() {
                return new_conf_value;
            }

            public void setNew_conf_value(String new_conf_value) {
                this.new_conf_value = new_conf_value;
            }

            public String getNew_conf_duration() {
                return new_conf_duration;
            }

            public void setNew_conf_duration(String new_conf_duration) {
                this.new_conf_duration = new_conf_duration;
            }

            public String getMv() {
                return mv;
            }

            public void setMv(String mv) {
                this.mv = mv;
            }

            /**
             * Returns a String, unlike PageDataBean.getStatus, which returns an int. The two hold
             * separate values from different JSON levels.
             */
            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getCreator_id() {
                return creator_id;
            }

            public void setCreator_id(String creator_id) {
                this.creator_id = creator_id;
            }

            public String getRecognition() {
                return recognition;
            }

            public void setRecognition(String recognition) {
                this.recognition = recognition;
            }

            public String getT_sid() {
                return t_sid;
            }

            public void setT_sid(String t_sid) {
                this.t_sid = t_sid;
            }

            public String getT_eid() {
                return t_eid;
            }

            public void setT_eid(String t_eid) {
                this.t_eid = t_eid;
            }

            public String getBrowser() {
                return browser;
            }

            public void setBrowser(String browser) {
                this.browser = browser;
            }

            public String getLogo1() {
                return logo1;
            }

            public void setLogo1(String logo1) {
                this.logo1 = logo1;
            }

            public String getOlpc() {
                return olpc;
            }

            public void setOlpc(String olpc) {
                this.olpc = olpc;
            }

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getTeam1() {
                return team1;
            }

            public void setTeam1(String team1) {
                this.team1 = team1;
            }

            public String getTeam2() {
                return team2;
            }

            public void setTeam2(String team2) {
                this.team2 = team2;
            }

            /**
             * Entry-level count kept apart from DataBeanX.total and PageDataBean.total; none of
             * them is derived from another.
             */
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

            /**
             * Leaf item used both by DataBean's three lists and by DataBeanT.data, and able to
             * hold further items of its own type through s_mlist. Several accessor names differ
             * from the field they touch: getAge_flag uses age, getEp_state uses ep, and isGifShow
             * and setGifShow use isGifShow. JSON keys follow the field names in each case.
             */
            public static class ItemBean implements Serializable {
                private String age;
                private String aired;
                private String cnts;
                private String country;
                private String cover;
                /**
                 * A long, so values above 2,147,483,647 fit without overflow. It reads 0 when
                 * absent.
                 */
                private long create_time;
                private String deoper;
                private String detail;
                private String dub;
                private String duration;
                private String ep;
                public String finished;
                private String flag;
                private String gif;
                private String gif1;
                private String hotOrTop;
                private String id;
                private String imdb_id;
                /**
                 * Gson matches the JSON key isGifShow, and the field defaults to false when that
                 * key is missing. Its accessors are isGifShow and setGifShow.
                 */
                private boolean isGifShow;
                private String listNew;
                /**
                 * Read from the key m_type_2. A JSON object with only an m_type key leaves it
                 * null, since no field named m_type exists.
                 */
                private String m_type_2;
                /**
                 * new is a Java keyword and cannot be a field name, so this annotation links the
                 * JSON key new to the field newFlag. The key new_flag fills the separate new_flag
                 * field below, and the two can hold different values at once.
                 */
                @SerializedName("new")
                private String newFlag;
                private String new_flag;
                private String open_type;
                private String oper;
                /**
                 * An int here, as in DataBean and DataBeanT, but a String in DataBeanS.
                 */
                private int order;
                private String pub;
                private String pub_date;
                private String quality;
                /**
                 * An int that reads 0 when absent; a quoted number such as "1" is parsed by Gson,
                 * but other text makes it throw.
                 */
                private int r18;
                private String rate;
                /**
                 * Items of the same type, nested as deep as the JSON goes. Each level is a
                 * separate list that is null when its key is missing.
                 */
                private List<ItemBean> s_mlist;
                private String ss_eps;
                private String sseps;
                private String star_name;
                private String stars;
                private String status;
                private String sub;
                private String tags;
                private String title;
                public String title_2;
                private String tpcnt;
                private String tpid;
                private String tpname;
                private String tpnsfw;
                private String unc;
                private String views;
                /**
                 * Defaults to 0 when missing, like r18 and order.
                 */
                private int vp;
                private String vtype;
                private String yid;

                /**
                 * Returns the age field. The JSON key is age, not age_flag.
                 */
                public String getAge_flag() {
                    return age;
                }

                public String getAired() {
                    return aired;
                }

                public String getCnts() {
                    return cnts;
                }

                public String getCountry() {
                    return country;
                }

                public String getCover() {
                    return cover;
                }

                public long getCreate_time() {
                    return create_time;
                }

                public String getDeoper() {
                    return deoper;
                }

                public String getDetail() {
                    return detail;
                }

                public String getDub() {
                    return dub;
                }

                public String getDuration() {
                    return duration;
                }

                /**
                 * Returns the ep field, read from the JSON key ep.
                 */
                public String getEp_state() {
                    return ep;
                }

                public String getFlag() {
                    return flag;
                }

                public String getGif() {
                    return gif;
                }

                public String getGif1() {
                    return gif1;
                }

                public String getHotOrTop() {
                    return hotOrTop;
                }

                public String getId() {
                    return id;
                }

                public String getImdb_id() {
                    return imdb_id;
                }

                public String getListNew() {
                    return listNew;
                }

                // m_type and m_type_2 share the m_type_2 field
                public String getM_type() {
                    return m_type_2;
                }

                public String getM_type_2() {
                    return m_type_2;
                }

                /**
                 * Returns the value of the JSON key new. getNew_flag returns the separate new_flag
                 * value.
                 */
                public String getNewFlag() {
                    return newFlag;
                }

                public String getNew_flag() {
                    return new_flag;
                }

                public String getOpen_type() {
                    return open_type;
                }

                public String getOper() {
                    return oper;
                }

                public int getOrder() {
                    return order;
                }

                public String getPub() {
                    return pub;
                }

                public String getPub_date() {
                    return pub_date;
                }

                public String getQuality() {
                    return quality;
                }

                public int getR18() {
                    return r18;
                }

                public String getRate() {
                    return rate;
                }

                /**
                 * Returns the nested list itself, not a copy, so callers walking it recursively
                 * must expect null at any level.
                 */
                public List<ItemBean> getS_mlist() {
                    return s_mlist;
                }

                public String getSs_eps() {
                    return ss_eps;
                }

                public String getSseps() {
                    return sseps;
                }

                public String getStar_name() {
                    return star_name;
                }

                public String getStars() {
                    return stars;
                }

                public String getStatus() {
                    return status;
                }

                public String getSub() {
                    return sub;
                }

                public String getTags() {
                    return tags;
                }

                public String getTitle() {
                    return title;
                }

                public String getTpcnt() {
                    return tpcnt;
                }

                public String getTpid() {
                    return tpid;
                }

                public String getTpname() {
                    return tpname;
                }

                public String getTpnsfw() {
                    return tpnsfw;
                }

                public String getUnc() {
                    return unc;
                }

                public String getViews() {
                    return views;
                }

                public int getVp() {
                    return vp;
                }

                public String getVtype() {
                    return vtype;
                }

                public String getYid() {
                    return yid;
                }

                /**
                 * Reads the boolean field of the same name and returns false unless it was set.
                 */
                public boolean isGifShow() {
                    return isGifShow;
                }

                /**
                 * Writes age, the same field getAge_flag reads.
                 */
                public void setAge_flag(String age) {
                    this.age = age;
                }

                public void setAired(String aired) {
                    this.aired = aired;
                }

                public void setCnts(String cnts) {
                    this.cnts = cnts;
                }

                public void setCountry(String country) {
                    this.country = country;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public void setCreate_time(long create_time) {
                    this.create_time = create_time;
                }

                public void setDeoper(String deoper) {
                    this.deoper = deoper;
                }

                public void setDetail(String detail) {
                    this.detail = detail;
                }

                public void setDub(String dub) {
                    this.dub = dub;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                /**
                 * Writes ep, the field that Gson fills from the key ep.
                 */
                public void setEp_state(String ep) {
                    this.ep = ep;
                }

                public void setFlag(String flag) {
                    this.flag = flag;
                }

                public void setGif(String gif) {
                    this.gif = gif;
                }

                public void setGif1(String gif1) {
                    this.gif1 = gif1;
                }

                /**
                 * Writes isGifShow, the field that isGifShow() returns.
                 */
                public void setGifShow(boolean isGifShow) {
                    this.isGifShow = isGifShow;
                }

                public void setHotOrTop(String hotOrTop) {
                    this.hotOrTop = hotOrTop;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setImdb_id(String imdb_id) {
                    this.imdb_id = imdb_id;
                }

                public void setListNew(String listNew) {
                    this.listNew = listNew;
                }

                /**
                 * Both m_type setters write one field, so the later call wins. For example,
                 * setM_type("a") then setM_type_2("b") leaves both getters returning "b".
                 */
                public void setM_type(String m_type_2) {
                    this.m_type_2 = m_type_2;
                }

                public void setM_type_2(String m_type_2) {
                    this.m_type_2 = m_type_2;
                }

                public void setNewFlag(String newFlag) {
                    this.newFlag = newFlag;
                }

                public void setNew_flag(String new_flag) {
                    this.new_flag = new_flag;
                }

                public void setOpen_type(String open_type) {
                    this.open_type = open_type;
                }

                public void setOper(String oper) {
                    this.oper = oper;
                }

                public void setOrder(int order) {
                    this.order = order;
                }

                public void setPub(String pub) {
                    this.pub = pub;
                }

                public void setPub_date(String pub_date) {
                    this.pub_date = pub_date;
                }

                public void setQuality(String quality) {
                    this.quality = quality;
                }

                public void setRate(String rate) {
                    this.rate = rate;
                }

                /**
                 * Stores the reference as given, so a list passed in that contains this same item
                 * creates a cycle. Recursive walks would then never end.
                 */
                public void setS_mlist(List<ItemBean> s_mlist) {
                    this.s_mlist = s_mlist;
                }

                public void setSs_eps(String ss_eps) {
                    this.ss_eps = ss_eps;
                }

                public void setSseps(String sseps) {
                    this.sseps = sseps;
                }

                public void setStar_name(String star_name) {
                    this.star_name = star_name;
                }

                public void setStars(String stars) {
                    this.stars = stars;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setSub(String sub) {
                    this.sub = sub;
                }

                public void setTags(String tags) {
                    this.tags = tags;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setTpcnt(String tpcnt) {
                    this.tpcnt = tpcnt;
                }

                public void setTpid(String tpid) {
                    this.tpid = tpid;
                }

                public void setTpname(String tpname) {
                    this.tpname = tpname;
                }

                public void setTpnsfw(String tpnsfw) {
                    this.tpnsfw = tpnsfw;
                }

                public void setUnc(String unc) {
                    this.unc = unc;
                }

                public void setViews(String views) {
                    this.views = views;
                }

                public void setVp(int vp) {
                    this.vp = vp;
                }

                public void setVtype(String vtype) {
                    this.vtype = vtype;
                }

                public void setYid(String yid) {
                    this.yid = yid;
                }
            }
        }
    }

    /**
     * A group of ItemBean entries with a cover, a name and labels. Unlike DataBeanX, it keeps
     * info_type and info_type_2 as two independent fields, each filled from its own key.
     */
    public static class DataBeanT implements Serializable {
        private String cover;

        /**
         * Reuses the ItemBean type nested in DataBean, so the same item shape appears both in
         * charts and in entry lists.
         */
        private List<DataBeanX.DataBean.ItemBean> data;
        private String g1;
        private String g2;

        private String name;
        private String info_type;
        private String info_type_2;
        /**
         * Defaults to 0 when absent; nothing in this class sorts by it.
         */
        private int order;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public List<DataBeanX.DataBean.ItemBean> getData() {
            return data;
        }


        public void setData(List<DataBeanX.DataBean.ItemBean> data) {
            this.data = data;
        }

        public String getG1() {
            return g1;
        }

        public void setG1(String g1) {
            this.g1 = g1;
        }

        public String getG2() {
            return g2;
        }

        public void setG2(String g2) {
            this.g2 = g2;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the info_type field itself. In DataBeanX, by contrast, getInfo_type returns
         * info_type_2, so the same accessor name reads different keys in the two classes.
         */
        public String getInfo_type() {
            return info_type;
        }

        public void setInfo_type(String info_type) {
            this.info_type = info_type;
        }

        /**
         * Returns the separate info_type_2 value, which may be set while info_type is null, or the
         * reverse.
         */
        public String getInfo_type_2() {
            return info_type_2;
        }

        public void setInfo_type_2(String info_type_2) {
            this.info_type_2 = info_type_2;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }

    /**
     * Flat entry of the page's shortcut list whose four fields are all Strings. Each is null when
     * its key is missing, and none is parsed or checked here.
     */
    public static class DataBeanS implements Serializable {
        private String val;
        private String name;
        private String type;
        /**
         * Kept as text, so comparing two orders as strings puts "10" before "9". Numeric sorting
         * needs a conversion such as Integer.parseInt, which throws on null or non-digit text.
         */
        private String order;

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Returns the raw string, possibly null or non-numeric, exactly as it was stored.
         */
        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }
    }


}
