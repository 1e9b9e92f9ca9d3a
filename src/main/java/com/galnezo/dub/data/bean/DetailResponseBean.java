/*
 * Holds a detail response: a status code and message, the main DetailBean, lists of sections and
 * filters, and several tab and guide beans. Every class here implements Serializable and keeps its
 * data in public fields with no methods, so callers read and write the fields directly and nothing
 * here checks for null.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailResponseBean implements Serializable {

    public String msg;
    public int status;
    public MatchTabBean mt;
    public MgTabBean mgTab;
    public HomeInfoSectionBean zhguide;
    /**
     * The same SectionBean type also fills DetailBean.gs1, so a change to it affects both the
     * top-level sections and the detail's own sections.
     */
    public List<SectionBean> list;
    public List<FilterBean> filter;
    public DetailBean data;

    public static class SectionBean implements Serializable {
        public String id;
        public String title;
        public String see;
        public String dtype;
        public String dptype;
        public CardInfoBean cldata;
        public CardInfoBean cldata1;
        /**
         * Items use the same nested PageDataBean item type that ModuleBean.data holds.
         */
        public List<PageDataBean.DataBeanX.DataBean.ItemBean> list;
    }


    public static class AlbumChannelBean implements Serializable {
        public String atitle;
        public String acover;
        public String ctitle;
        public String ccover;
        public long aid;
        public long cid;
        public int primary;
        public String lang;
    }

    public static class DetailBean implements Serializable {
        public int k2;
        public int k3;
        public String k1;
        public String id;
        public String title;
        public String title_2;
        public String title_3;
        public String cover;
        public String dub;
        public String c;
        public String genres;
        public String producers;
        public String rate;
        public String pub_date;
        public String pub_date1;
        public String d;
        public String duration;
        public String text;
        public String description;
        /**
         * Episodes are grouped under string keys, and each key maps to its own list; looking up a
         * missing key returns null from the map, not an empty list.
         */
        public Map<String, List<EpisodeItemBean>> eps_dict;
        public long free;
        public String crtla;
        public String share;
        public String logout;
        public List<String> ssn_list;
        public String ua;
        public SidebarBean sidebar;
        public String ep;
        public long unixt;
        public String studios;
        public String gType;
        public int more;
        public String pl;
        public List<SectionBean> gs1;
        public String play_lock;
        public String source;

        public String premier;
        public String z_type;
        public String age_tag;

        /**
         * Each entry carries two parallel title, cover and id sets, prefixed a and c, plus primary
         * and lang.
         */
        public List<AlbumChannelBean> ac;
        public HashMap<String, String> mheader;
    }

}
