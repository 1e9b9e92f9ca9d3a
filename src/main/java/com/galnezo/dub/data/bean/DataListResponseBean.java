/*
 * Holds a response made of a status string, a message and four payloads: one DataBean object and
 * three lists of different element types. Each field is private and reached through a getter. The
 * outer class and DataBean pair each field with a setter, except data_3, which has a getter only.
 * DataBean2 and DataBean3 share four string fields, and DataBean3 adds an icon string and a
 * SkinBean. Nothing here checks values, so each getter returns null, or zero for the int counters,
 * until its field is set.
 */
package com.galnezo.dub.data.bean;

import java.util.List;

public class DataListResponseBean {

    /**
     * Single object payload, unlike the three list fields below.
     */
    private DataBean data;
    private String msg;
    private String status;
    private List<DataBean2> data_2;
    /**
     * Reuses the item type nested in CategoryListBean rather than a type declared here.
     */
    private List<CategoryListBean.CategoryItemBean> data_4;
    private List<DataBean3> data_3;


    public DataBean getData() {
        return data;
    }

    public List<DataBean2> getData_2() {
        return data_2;
    }

    public List<DataBean3> getData_3() {
        return data_3;
    }

    public List<CategoryListBean.CategoryItemBean> getData_4() {
        return data_4;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setData_2(List<DataBean2> data_2) {
        this.data_2 = data_2;
    }

    public void setData_4(List<CategoryListBean.CategoryItemBean> data_4) {
        this.data_4 = data_4;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public static class DataBean {

        /**
         * Both counters are primitive ints, so an absent value reads as zero rather than null.
         */
        private int cnts;
        private int cur_cnts;

        public int getCnts() {
            return cnts;
        }

        public int getCur_cnts() {
            return cur_cnts;
        }

        public void setCnts(int cnts) {
            this.cnts = cnts;
        }

        public void setCur_cnts(int cur_cnts) {
            this.cur_cnts = cur_cnts;
        }
    }

    /**
     * Has the same four string fields as DataBean2 plus icon and skin, but the two types are
     * unrelated, so one cannot be passed where the other is expected.
     */
    public static class DataBean3{

        private String val;
        private String text;
        private String color;
        private String type;
        private String icon;
        /**
         * Carries a whole SkinBean object, not just its id.
         */
        private SkinBean skin;

        public String getColor() {
            return color;
        }

        public String getIcon() {
            return icon;
        }

        public SkinBean getSkin() {
            return skin;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public String getVal() {
            return val;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setSkin(SkinBean skin) {
            this.skin = skin;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVal(String val) {
            this.val = val;
        }


    }

    public static class DataBean2 {

        private String val;
        private String text;
        private String color;
        private String type;

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public String getVal() {
            return val;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }
}
