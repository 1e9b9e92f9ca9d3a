/*
 * Models a tag list reply: status, message and tags, each with an id, title, long order and type.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class TagListResponse implements Serializable {

    public int status;
    public String msg;
    public List<TagItem> data;

    public class TagItem {
        public String id;
        public String title;
        public long order;
        public String type;
    }
}
