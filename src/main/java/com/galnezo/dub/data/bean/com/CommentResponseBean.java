/*
 * Wrapper around a single CommentBean read through getData; this class is not Serializable.
 */
package com.galnezo.dub.data.bean.com;

public class CommentResponseBean {
    private CommentBean data;

    public CommentBean getData() {
        return this.data;
    }
}
