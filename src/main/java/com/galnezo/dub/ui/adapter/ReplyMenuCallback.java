/*
 * Handles the ActionPopup choice for the first inline reply. Report opens ReportPopWindow with
 * kind "2" and this reply's own id. Delete shows ConfirmDialog5 and hands the confirmation to
 * ReplyDeleteConfirm.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.ui.dialogs.ConfirmDialog5;
import com.galnezo.dub.ui.popwindow.comment.ActionPopup;
import com.galnezo.dub.ui.popwindow.comment.ReportPopWindow;

    public class ReplyMenuCallback implements ActionPopup.CommentMenuListener {
        final ReplyDeleteHandler handler;

        ReplyMenuCallback(final ReplyDeleteHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onReport() {
            new ReportPopWindow(handler.adapter.activity, handler.adapter.commentSource, "2", handler.reply.getId()).show();
        }

        @Override
        public void onDelete() {
            new ConfirmDialog5(handler.adapter.activity, new ReplyDeleteConfirm(this)).show();
        }
    }
