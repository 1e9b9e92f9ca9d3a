/*
 * Click handler for the second inline reply's menu button; it opens an ActionPopup with index 1
 * for the parent comment and a SecondReplyMenuListener that reaches back to the adapter, parent,
 * reply and row position kept here.
 */
package com.galnezo.dub.ui.adapter;

import android.view.View;

import com.galnezo.dub.data.bean.com.CommentBean;
import com.galnezo.dub.ui.popwindow.comment.ActionPopup;

class SecondReplyMenuClickListener implements View.OnClickListener {
    final FeedCommentAdapter adapter;
    final CommentBean bean;
    final CommentBean reply;
    /**
     * Row position of the parent comment; it is redrawn after a delete so the remaining reply
     * shows correctly.
     */
    final int position;

    SecondReplyMenuClickListener(final FeedCommentAdapter adapter,
                                 final CommentBean bean,
                                 final CommentBean reply,
                                 final int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.reply = reply;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new ActionPopup(
                1,
                adapter.activity,
                bean,
                new SecondReplyMenuListener(this)
        ).show();
    }
}
