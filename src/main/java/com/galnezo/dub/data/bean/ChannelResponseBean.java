/*
 * Carries a response made of a status code, a msg string and a DataBean holding three lists, ctls,
 * cals and rpls, which all use the same ItemBean shape. The outer two levels are filled through
 * setters, while ItemBean has public fields and no accessors, so its values are assigned directly.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class ChannelResponseBean implements Serializable {

    private DataBean data;
    private String msg;
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {
        /**
         * Each list stays null until its setter runs. The getters return the stored list itself,
         * so a caller's edits change this object's data.
         */
        private List<ItemBean> ctls;
        private List<ItemBean> cals;
        private List<ItemBean> rpls;

        public List<ItemBean> getCtls() {
            return ctls;
        }

        public void setCtls(List<ItemBean> ctls) {
            this.ctls = ctls;
        }

        public List<ItemBean> getCals() {
            return cals;
        }

        public void setCals(List<ItemBean> cals) {
            this.cals = cals;
        }

        public List<ItemBean> getRpls() {
            return rpls;
        }

        public void setRpls(List<ItemBean> rpls) {
            this.rpls = rpls;
        }

        public static class ItemBean {
            public String ast_id;
            public String age_rate;
            public String name;
            public String vid;
            public String cover;
            public String finished;
            public String aid;
            public String dub;

            /**
             * The int fields pltime, cnt, isdub and dtime read 0 when never set, while the String
             * fields read null.
             */
            public int pltime;
            public int cnt;
            public String ttype;
            public String ep_state;
            public String title;
            public int isdub;
            public String aid_id;

            public int dtime;

        }
    }
}
