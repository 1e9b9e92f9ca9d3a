package com.galnezo.dub.ui.adapter;

import android.content.Context;

import com.galnezo.dub.data.bean.PageDataBean;

import java.util.List;

/**
 * The name the home feed uses for MovieCoverFlowAdapter.
 */
public class CoverFlowAdapter extends MovieCoverFlowAdapter {

    public CoverFlowAdapter(Context context, List<PageDataBean.DataBeanX.DataBean> items) {
        super(context, items);
    }
}
