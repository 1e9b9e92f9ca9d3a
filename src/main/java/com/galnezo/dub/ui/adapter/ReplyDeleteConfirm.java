/*
 * After confirmation, deletes the first inline reply of a comment. deleteComment builds the
 * request from index 0 before that reply is removed from the list, and then only the comment's row
 * is redrawn.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.ui.dialogs.ConfirmDialog5;

    public class ReplyDeleteConfirm implements ConfirmDialog5.OnConfirmListener {
        final ReplyMenuCallback menuCallback;

        ReplyDeleteConfirm(final ReplyMenuCallback menuCallback) {
            this.menuCallback = menuCallback;
        }

        @Override
        public void onConfirm() {
            menuCallback.handler.adapter.deleteComment(0, menuCallback.handler.comment);
            menuCallback.handler.comment.getReply().remove(0);
            menuCallback.handler.adapter.notifyItemChanged(menuCallback.handler.position);
        }
    }
