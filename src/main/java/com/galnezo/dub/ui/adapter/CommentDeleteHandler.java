/*
 * Click listener that bindComment sets on a comment's badge view, also triggered by a long press
 * on its action row. It opens ActionPopup in top-comment mode (-1) and sends the choice to
 * CommentMenuCallback. It keeps the adapter, the comment and the bind-time position that
 * CommentDeleteConfirm later uses.
 */
package com.galnezo.dub.ui.adapter;

import android.view.View;

import com.galnezo.dub.data.bean.DetailRowBean;
import com.galnezo.dub.ui.popwindow.comment.ActionPopup;

    public class CommentDeleteHandler implements View.OnClickListener {
        final CommentAdapter3 adapter;
        final DetailRowBean comment;
        final int position;

        CommentDeleteHandler(final CommentAdapter3 adapter, final DetailRowBean comment, final int position) {
            this.adapter = adapter;
            this.comment = comment;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            new ActionPopup(
                    -1,
                    adapter.activity,
                    comment,
                    new CommentMenuCallback(this)).showPopup();
        }
    }
