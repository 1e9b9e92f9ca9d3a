/*
 * Confirm handler that deletes the first inline reply of a comment on the server and from the
 * local reply list, then redraws that comment's row.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.ui.dialogs.ConfirmDialog5;

class ReplyDeleteConfirmListener implements ConfirmDialog5.OnConfirmListener {
    final ReplyMenuListener menuListener;

    ReplyDeleteConfirmListener(final ReplyMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onConfirm() {
        final ReplyMenuClickListener clickListener = menuListener.clickListener;
        // The id is read here before remove(0), so the request targets the reply being removed,
        // not the one that moves into its place.
        clickListener.adapter.requestDelete(0,
                clickListener.bean);
        clickListener.bean.getReply().remove(0);
        clickListener.adapter.notifyItemChanged(clickListener.position);
    }
}
