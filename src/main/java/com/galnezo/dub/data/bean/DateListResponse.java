/*
 * Reply with a status, a message and a list of DateBean entries, where each entry holds three text
 * fields and a selection flag.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class DateListResponse implements Serializable {


    private String status;
    private String msg;
    private List<DateBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DateBean> getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DateBean> data) {
        this.data = data;
    }

    /**
     * Accessor names do not match the field names. getDate_month and setDate_month use day,
     * getDate_week and setDate_week use week, and setId writes date, which getDate reads.
     */
    public static class DateBean {
        private String date;
        private String day;
        private String week;
        /**
         * Starts false on each new entry, and only setSelect changes it.
         */
        private boolean isSelect;

        public String getDate() {
            return date;
        }

        /**
         * Returns the day field, not a field named date_month.
         */
        public String getDate_month() {
            return day;
        }

        public String getDate_week() {
            return week;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Stores into date, so the value comes back from getDate and not from any getId.
         */
        public void setId(String date) {
            this.date = date;
        }

        public void setDate_month(String day) {
            this.day = day;
        }

        public void setDate_week(String week) {
            this.week = week;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
