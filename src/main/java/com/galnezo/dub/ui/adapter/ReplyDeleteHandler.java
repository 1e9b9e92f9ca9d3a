/*
 * Click listener on the first inline reply's more icon, also triggered by a long press on that
 * reply row. It opens ActionPopup in mode 0 for the parent comment and passes a ReplyMenuCallback.
 * The reply is kept for reporting, while deletion works by index 0 on the parent's reply list.
 */
package com.galnezo.dub.ui.adapter;

import android.view.View;

import com.galnezo.dub.data.bean.DetailRowBean;
import com.galnezo.dub.data.bean.com.CommentBean;
import com.galnezo.dub.ui.popwindow.comment.ActionPopup;

    public class ReplyDeleteHandler implements View.OnClickListener {
        final CommentAdapter3 adapter;
        final DetailRowBean comment;
        final CommentBean reply;
        final int position;

        ReplyDeleteHandler(final CommentAdapter3 adapter, final DetailRowBean comment, final CommentBean reply, final int position) {
            this.adapter = adapter;
            this.comment = comment;
            this.reply = reply;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            new ActionPopup(
                    0,
                    adapter.activity,
                    comment,
                    new ReplyMenuCallback(this)).showPopup();
        }
    }
