/*
 * Serializable category response: a bgcover string, a list of ConfBean groups that each hold
 * SubBean options, and an ArrayList of the shared PageDataBean item type. Only getters exist, so
 * every field stays null unless filled reflectively.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryBean implements Serializable {

    private String bgcover;
    private List<ConfBean> conf;
    private ArrayList<PageDataBean.DataBeanX.DataBean.ItemBean> data;

    public String getBgcover() {
        return bgcover;
    }

    public List<ConfBean> getConf() {
        return conf;
    }

    public ArrayList<PageDataBean.DataBeanX.DataBean.ItemBean> getData() {
        return data;
    }

    /**
     * One group: an id, a title and an ArrayList of options that is null unless populated.
     */
    public static class ConfBean implements Serializable {

        private String id;
        private String title;
        private ArrayList<SubBean> sub;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<SubBean> getSub() {
            return sub;
        }

        /**
         * One option inside a group, carrying a sid and a title string.
         */
        public static class SubBean implements Serializable {

            private String sid;
            private String title;

            public String getSid() {
                return sid;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
