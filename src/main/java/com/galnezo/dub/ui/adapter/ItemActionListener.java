/*
 * Callback pair: perform an action on an entry, or cancel.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.data.bean.EntryBean;

public interface ItemActionListener {
    void onAction(int position, EntryBean item);
    void onCancel();
}
