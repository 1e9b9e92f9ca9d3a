/*
 * Holds a response with a status code, a message and a list of FaqItem objects, each filled from
 * JSON by field name.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class FaqListBean implements Serializable {

    public List<FaqItem> data;
    public String msg;
    public int status;

    public static class FaqItem {
        // field names match the JSON keys
        public String a;
        public int type;
        public String link;
        public String q;
        public boolean faqIsOpenAnswer;
    }
}
