/*
 * Serializable response with a msg string and a DataBean carrying resolution and sword strings.
 * Every field is private with a getter only, so both levels stay null unless filled by
 * deserialization.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class ResolutionBean implements Serializable {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String resolution;
        private String sword;

        public String getResolution() {
            return resolution;
        }

        public String getSword() {
            return sword;
        }
    }
}
