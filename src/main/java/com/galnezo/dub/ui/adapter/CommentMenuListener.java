/*
 * Handles the two choices of a top-level comment's ActionPopup: onReply opens a ReportPopWindow
 * for the comment's id within the adapter's sourceId, and onDelete asks for confirmation through
 * ConfirmDialog5 before CommentDeleteConfirmListener carries out the deletion.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.ui.dialogs.ConfirmDialog5;
import com.galnezo.dub.ui.popwindow.comment.ActionPopup;
import com.galnezo.dub.ui.popwindow.comment.ReportPopWindow;

class CommentMenuListener implements ActionPopup.CommentMenuListener {
    final CommentMenuClickListener clickListener;

    CommentMenuListener(final CommentMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onReply() {
        new ReportPopWindow(
                clickListener.adapter.activity,
                clickListener.adapter.sourceId,
                "1",
                clickListener.bean.getId()
        ).show();
    }

    @Override
    public void onDelete() {
        // Nothing is deleted here; removal waits for the dialog's confirm callback.
        new ConfirmDialog5(
                clickListener.adapter.activity,
                new CommentDeleteConfirmListener(
                        this
                )
        ).show();
    }
}
