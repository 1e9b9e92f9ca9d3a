/*
 * Handles the first inline reply's ActionPopup choices: onReply opens a ReportPopWindow for the
 * reply's own id, and onDelete shows ConfirmDialog5, whose confirm callback
 * ReplyDeleteConfirmListener removes reply 0 of the parent.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.ui.dialogs.ConfirmDialog5;
import com.galnezo.dub.ui.popwindow.comment.ActionPopup;
import com.galnezo.dub.ui.popwindow.comment.ReportPopWindow;

class ReplyMenuListener implements ActionPopup.CommentMenuListener {
    final ReplyMenuClickListener clickListener;

    ReplyMenuListener(final ReplyMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onReply() {
        new ReportPopWindow(
                clickListener.adapter.activity,
                clickListener.adapter.sourceId,
                "2",
                clickListener.reply.getId()
        ).show();
    }

    @Override
    public void onDelete() {
        // Deletion happens only if the dialog's confirm callback runs.
        new ConfirmDialog5(clickListener.adapter.activity,
                new ReplyDeleteConfirmListener(
                        this
                )
        ).show();
    }
}
