/*
 * Reuses ActionPopup's bottom menu but has hasReport return false, so only the delete and cancel
 * rows are built. Its listener interface adds nothing to the parent's.
 */
package com.galnezo.dub.ui.popwindow.comment;

import androidx.fragment.app.FragmentActivity;

/**
 * ActionPopup without the report entry: delete and cancel.
 */
public class CommentMenuPopup extends ActionPopup {

    public CommentMenuPopup(int level, FragmentActivity activity, Object comment, CommentMenuListener listener) {
        super(level, activity, comment, listener);
    }

    @Override
    protected boolean hasReport() {
        return false;
    }

    public interface CommentMenuListener extends ActionPopup.CommentMenuListener {
    }
}
