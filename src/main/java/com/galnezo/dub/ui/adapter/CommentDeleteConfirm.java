/*
 * Confirms deletion of a top comment. It sends the delete request first, then removes that row
 * from dataList at the position stored when the row was bound, and refreshes the whole list.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.ui.dialogs.ConfirmDialog5;

    public class CommentDeleteConfirm implements ConfirmDialog5.OnConfirmListener {
        final CommentMenuCallback menuCallback;

        CommentDeleteConfirm(final CommentMenuCallback menuCallback) {
            this.menuCallback = menuCallback;
        }

        @Override
        public void onConfirm() {
            // The request is built before the row is removed; the comment reference stays valid
            // either way.
            menuCallback.handler.adapter.deleteComment(-1, menuCallback.handler.comment);
            menuCallback.handler.adapter.dataList.remove(menuCallback.handler.position);
            menuCallback.handler.adapter.notifyDataSetChanged();
        }
    }
