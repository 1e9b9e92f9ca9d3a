/*
 * After confirmation, deletes the second inline reply. deleteComment reads index 1 for the request
 * first, then that entry is removed from the parent's reply list. The redraw hides the second
 * reply row when fewer than two replies remain.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.ui.dialogs.ConfirmDialog5;

    public class SubReplyDeleteConfirm implements ConfirmDialog5.OnConfirmListener {
        final SubReplyMenuCallback menuCallback;

        SubReplyDeleteConfirm(final SubReplyMenuCallback menuCallback) {
            this.menuCallback = menuCallback;
        }

        @Override
        public void onConfirm() {
            menuCallback.handler.adapter.deleteComment(1, menuCallback.handler.comment);
            menuCallback.handler.comment.getReply().remove(1);
            menuCallback.handler.adapter.notifyItemChanged(menuCallback.handler.position);
        }
    }
