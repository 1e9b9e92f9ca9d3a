/*
 * Response whose data.android map holds string values keyed by strings; the map is null until
 * populated.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.Map;

public class StringTableBean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public Map<String, String> android;
    }
}
