/*
 * Carries a status code, a message and a list of trending keywords, each with an order number.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class HotSearchResponse implements Serializable {

    public int status;
    public String msg;
    public HotSearchData data;

    public class HotSearchData {
        public List<HotSearchItem> trending;
    }

    public class HotSearchItem {
        public String key_word;
        public int order;
    }
}
