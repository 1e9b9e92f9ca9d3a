/*
 * Serializable schedule response: getData returns a list of ScheduleItemBean, each with string id,
 * title, cover, eps, type and time plus an int order.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class ScheduleListBean implements Serializable {

    private List<ScheduleItemBean> data;

    public List<ScheduleItemBean> getData() {
        return data;
    }

    /**
     * One scheduled entry. time and order are its only writable fields; order has a setter but no
     * getter, so it can be set here but not read back through this class.
     */
    public static class ScheduleItemBean implements Serializable {

        private String id;
        private String title;
        private String cover;
        private String eps;
        private String type;
        private String time;
        private int order;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getEps() {
            return eps;
        }

        public String getType() {
            return type;
        }

        public String getTime() {
            return time;
        }

        /**
         * Lets callers overwrite the time string after parsing, for example to replace it with a
         * formatted value.
         */
        public void setTime(String time) {
            this.time = time;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }
}
