/*
 * Reply with an int status, a message and a wrapper holding a list of comments.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class CommentResponse implements Serializable {


    public int status;
    public String msg;
    public CommentListBean data;

    /**
     * Declared as a non-static inner class, so creating one in code needs an enclosing
     * CommentResponse instance.
     */
    public class CommentListBean implements Serializable {
        public List<CommentBean> list;
    }

    /**
     * Also a non-static inner class; each comment keeps its ids, its author name and face, its
     * text, an ctime long and likes as a string.
     */
    public class CommentBean implements Serializable {

        public String id;
        public String vid;
        public String aid;
        public String uid;
        public String uname;
        public String face;
        public String title;
        public String content;
        public long ctime;
        public String likes;
    }
}
