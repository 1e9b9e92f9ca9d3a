/*
 * Confirm handler for deleting a top-level comment: it posts a removal event, asks the adapter to
 * delete the comment on the server, then drops the row from the local list and redraws the whole
 * list.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.ui.dialogs.ConfirmDialog5;
import com.galnezo.dub.data.event.CommentRemovedEvent;
import com.galnezo.dub.util.RxBus;

class CommentDeleteConfirmListener implements ConfirmDialog5.OnConfirmListener {
    final CommentMenuListener menuListener;

    CommentDeleteConfirmListener(final CommentMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onConfirm() {
        RxBus.getInstance().post(new CommentRemovedEvent(-1, null));
        // -1 makes requestDelete send the comment's own id rather than the id of one of its inline
        // replies.
        int replyIndex = -1;
        final CommentMenuClickListener clickListener = menuListener.clickListener;
        clickListener.adapter.requestDelete(replyIndex, clickListener.bean);
        clickListener.adapter.comments.remove(clickListener.position);
        clickListener.adapter.notifyDataSetChanged();
    }
}
