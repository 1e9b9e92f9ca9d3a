package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.data.bean.CqljBean;

public interface ItemActionListener {
    void onAction(int position, CqljBean item);
    void onCancel();
}
