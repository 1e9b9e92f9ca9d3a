/*
 * Holds a subscription response: a status, a message, a list of Data entries and one Data2 object.
 * All four top-level fields are private and go through getter and setter pairs, with data_2
 * exposed as getData2 and setData2. Data and Data2 keep their values in private fields, mostly
 * strings and booleans. Several accessors are named differently from the fields they touch, so the
 * names callers see and the field names do not line up.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class SubscriptionResponseBean implements Serializable {

    private int status;
    private String msg;
    private List<Data> data;
    /**
     * Reached only through getData2 and setData2; no accessor here uses the underscored field
     * name.
     */
    private Data2 data_2;

    public List<Data> getData() {
        return data;
    }

    public Data2 getData2() {
        return data_2;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setData2(Data2 data) {
        this.data_2 = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * pid and sub are public and also have accessors, so they can be changed either directly or
     * through setPid and setSub; all other fields are private.
     */
    public static class Data {
        public String pid;
        public String sub;
        private boolean bb;
        private String k6;
        private String master;
        private String fid;
        private boolean aa;
        private String app_id;
        private String app_os;
        private String c2;
        private String k7;
        /**
         * An int, so getValue returns 0 when it was never set.
         */
        private int value;
        private String mail;
        private String app_name;
        private String c1;
        private String c3;
        private boolean ubt;
        private String uid;
        private boolean tbu;
        private String shelf;
        private int logout;
        /**
         * val is separate from value: getVal and setVal touch val, while getValue and setValue
         * touch value, so writing one never changes the other.
         */
        private int val;

        public void setShelf(String shelf) {
            this.shelf = shelf;
        }

        public void setLogout(int logout) {
            this.logout = logout;
        }

        public String getMaster() {
            return master;
        }

        public void setMaster(String master) {
            this.master = master;
        }

        public boolean isBb() {
            return bb;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getShelf() {
            return shelf;
        }

        public int getLogout() {
            return logout;
        }

        public void setBb(boolean bb) {
            this.bb = bb;
        }

        /**
         * Returns the field k6 as a String. setExpires_date_ms writes the same field, and neither
         * method parses a number.
         */
        public String getExpires_date_ms() {
            return k6;
        }

        public void setExpires_date_ms(String expires_date_ms) {
            this.k6 = expires_date_ms;
        }

        public boolean isAa() {
            return aa;
        }

        public void setAa(boolean aa) {
            this.aa = aa;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getApp_os() {
            return app_os;
        }

        public void setApp_os(String app_os) {
            this.app_os = app_os;
        }

        public String getC2() {
            return c2;
        }

        public void setC2(String c2) {
            this.c2 = c2;
        }

        /**
         * Returns the field k7 unparsed, and setStartTimeMillis writes it, so this pair mirrors
         * the k6 pair above.
         */
        public String getStartTimeMillis() {
            return k7;
        }

        public void setStartTimeMillis(String startTimeMillis) {
            this.k7 = startTimeMillis;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getMail() {
            return mail;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getC1() {
            return c1;
        }

        public void setC1(String c1) {
            this.c1 = c1;
        }

        public String getC3() {
            return c3;
        }

        public void setC3(String c3) {
            this.c3 = c3;
        }

        public boolean isUbt() {
            return ubt;
        }

        public void setUbt(boolean ubt) {
            this.ubt = ubt;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public boolean isTbu() {
            return tbu;
        }

        public void setTbu(boolean tbu) {
            this.tbu = tbu;
        }

        public String getSub() {
            return sub;
        }

        public void setSub(String sub) {
            this.sub = sub;
        }

        public int getVal() {
            return val;
        }

        public void setVal(int val) {
            this.val = val;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

    }

    /**
     * Mirrors part of Data under different field names: pid2 and val2 stand behind getPid and
     * getValue. k6 and k7 are read through getEndTime and getStartTime but written through setK6
     * and setK7.
     */
    public static class Data2 {

        private String pid2;
        private String t1;
        private int val2;
        private String f1;
        private String k7;
        private String k6;

        public void setF1(String f1) {
            this.f1 = f1;
        }


        public String getF1() {
            return f1;
        }


        /**
         * Reads k7, the field that setK7 writes; the getter and the setter for this field carry
         * different names.
         */
        public String getStartTime() {
            return k7;
        }


        /**
         * Reads k6, the field that setK6 writes.
         */
        public String getEndTime() {
            return k6;
        }


        public String getT1() {
            return t1;
        }

        public void setT1(String t1) {
            this.t1 = t1;
        }


        public void setK6(String k6) {
            this.k6 = k6;
        }


        public void setK7(String k7) {
            this.k7 = k7;
        }


        /**
         * Uses val2, so a Data2 value is independent of Data.value even though the accessor names
         * match.
         */
        public int getValue() {
            return val2;
        }

        public void setValue(int val) {
            this.val2 = val;
        }


        public String getPid() {
            return pid2;
        }

        public void setPid(String pid) {
            this.pid2 = pid;
        }

    }


}
