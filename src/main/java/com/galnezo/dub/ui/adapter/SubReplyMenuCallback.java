/*
 * Handles the ActionPopup choice for the second inline reply. Report opens ReportPopWindow with
 * kind "2" and this reply's id. Delete shows ConfirmDialog5 and hands the confirmation to
 * SubReplyDeleteConfirm.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.ui.dialogs.ConfirmDialog5;
import com.galnezo.dub.ui.popwindow.comment.ActionPopup;
import com.galnezo.dub.ui.popwindow.comment.ReportPopWindow;

    public class SubReplyMenuCallback implements ActionPopup.CommentMenuListener {
        final SubReplyDeleteHandler handler;

        SubReplyMenuCallback(final SubReplyDeleteHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onReport() {
            new ReportPopWindow(handler.adapter.activity, handler.adapter.commentSource, "2", handler.reply.getId()).show();
        }

        @Override
        public void onDelete() {
            new ConfirmDialog5(handler.adapter.activity, new SubReplyDeleteConfirm(this)).show();
        }
    }
