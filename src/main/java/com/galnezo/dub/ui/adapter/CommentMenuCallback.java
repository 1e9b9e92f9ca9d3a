/*
 * Handles the ActionPopup choice for a top comment. Report opens ReportPopWindow with kind "1" and
 * the comment id. Delete first asks for confirmation through ConfirmDialog5 and leaves the removal
 * to CommentDeleteConfirm, reaching the adapter through the handler.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.ui.dialogs.ConfirmDialog5;
import com.galnezo.dub.ui.popwindow.comment.ActionPopup;
import com.galnezo.dub.ui.popwindow.comment.ReportPopWindow;

    public class CommentMenuCallback implements ActionPopup.CommentMenuListener {
        final CommentDeleteHandler handler;

        CommentMenuCallback(final CommentDeleteHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onReport() {
            new ReportPopWindow(handler.adapter.activity, handler.adapter.commentSource
                    , "1", handler.comment.getId()).show();
        }

        @Override
        public void onDelete() {
            new ConfirmDialog5(handler.adapter.activity, new CommentDeleteConfirm(this)).show();
        }
    }
