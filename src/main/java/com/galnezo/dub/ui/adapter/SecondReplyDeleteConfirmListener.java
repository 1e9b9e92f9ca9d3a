/*
 * Confirm handler that deletes the second inline reply (index 1) of a comment on the server and
 * from the local reply list, then redraws the comment's row.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.ui.dialogs.ConfirmDialog5;

class SecondReplyDeleteConfirmListener implements ConfirmDialog5.OnConfirmListener {
    final SecondReplyMenuListener menuListener;

    SecondReplyDeleteConfirmListener(final SecondReplyMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onConfirm() {
        final SecondReplyMenuClickListener clickListener = menuListener.clickListener;
        // requestDelete reads the id before remove(1), so the request stays on the reply that is
        // about to be removed.
        clickListener.adapter.requestDelete(1, clickListener.bean);
        clickListener.bean.getReply().remove(1);
        clickListener.adapter.notifyItemChanged(clickListener.position);
    }
}
