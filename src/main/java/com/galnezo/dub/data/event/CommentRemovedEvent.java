/*
 * Event pairing an int replyIndex with a CommentBean; both fields are public and set by the
 * constructor.
 */
package com.galnezo.dub.data.event;

import com.galnezo.dub.data.bean.com.CommentBean;

public class CommentRemovedEvent {
    public int replyIndex;
    public CommentBean comment;

    public CommentRemovedEvent(int replyIndex, CommentBean comment) {
        this.replyIndex = replyIndex;
        this.comment = comment;
    }
}
