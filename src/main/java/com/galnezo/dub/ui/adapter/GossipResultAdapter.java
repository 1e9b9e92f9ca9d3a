/*
 * Shows each search result's key as a clickable text item through BaseListAdapter and forwards
 * clicks to an optional FlexSelectListener. The listener receives the position, the result and the
 * clicked view, and setData swaps the backing list and redraws everything.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.View;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.GossipResponseBean;
import com.galnezo.dub.ui.widget.BaseListAdapter;
import com.galnezo.dub.ui.widget.WidgetViewHolder;

import java.util.List;

public class GossipResultAdapter extends BaseListAdapter<GossipResponseBean.GossipBean.ResultsBean> {
    private FlexSelectListener<GossipResponseBean.GossipBean.ResultsBean> itemClickListener;

    public GossipResultAdapter(Context mContext, List<GossipResponseBean.GossipBean.ResultsBean> mData) {
        super(mContext, R.layout.bluetensionffct, mData);
    }

    @Override
    public void convert(WidgetViewHolder holder, GossipResponseBean.GossipBean.ResultsBean item, int position) {
        // A null result leaves the recycled view untouched, keeping whatever text and listener it
        // last had.
        if (item != null) {
            holder.setTextString(R.id.btn_aHD3, item.getKey() + "");
            holder.setOnClickListener2(R.id.btn_aHD3, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, clicks are ignored.
                    if (itemClickListener != null) {
                        itemClickListener.onSelect(position, item, view);
                    }
                }
            });
        }

    }

    public void setItemClickListener(FlexSelectListener<GossipResponseBean.GossipBean.ResultsBean> data) {
        this.itemClickListener = data;
    }

    /**
     * The given list replaces the reference itself rather than being copied, so later changes to
     * it show up on the next refresh.
     */
    public void setData(List<GossipResponseBean.GossipBean.ResultsBean> list) {
        this.data = list;
        notifyDataSetChanged();
    }
}
