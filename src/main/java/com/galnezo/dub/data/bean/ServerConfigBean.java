/*
 * Wraps a config response: a status, a message, and a ConfigData of strings, four RangeBean
 * start/end pairs, a string header map and a long.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.HashMap;

public class ServerConfigBean implements Serializable {

    public String msg;
    public int status;
    public ConfigData data;

    /**
     * ConfigData and RangeBean are non-static inner classes, so each instance keeps a reference to
     * its enclosing object and cannot be created without one.
     */
    public class ConfigData implements Serializable {


        public String acnt;
        public String ost;
        public String ost6;
        public String dub;
        public String dub6;
        public RangeBean ost6i;
        public RangeBean ost6o;
        public RangeBean dub6i;
        public RangeBean dub6o;
        public HashMap<String, String> mheader;
        public long k5;


        public class RangeBean implements Serializable {
            public int start;
            public int end;

        }


    }
}
