/*
 * Lists flex config entries as titles whose background shows whether each entry is selected, and
 * forwards taps to one FlexSelectListener. The adapter only reads isSelect and never changes it
 * itself.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.ui.widget.BaseListAdapter;
import com.galnezo.dub.ui.widget.WidgetViewHolder;

import java.util.List;

public class FlexSelectAdapter extends BaseListAdapter<AppConfigBean.DataBean.FlexBean> {

    /**
     * Package-private and may be null; taps do nothing until a listener is set.
     */
    FlexSelectListener<AppConfigBean.DataBean.FlexBean> listener;

    public FlexSelectAdapter(Context context, List<AppConfigBean.DataBean.FlexBean> data) {
        super(context, R.layout.taskinhibitprfx, data);
    }


    @Override
    public void convert(WidgetViewHolder holder, AppConfigBean.DataBean.FlexBean item, int position) {
        holder.setTextString(R.id.sa_agd3,item.getTitle());

        TextView tv=(TextView) holder.findView(R.id.sa_agd3);
        // Both branches set a background, so a recycled view never keeps the previous item's
        // selection look.
        if (item.isSelect()){
            tv.setBackground(context.getResources().getDrawable(R.drawable.backpresencedtl));
        }else{
            tv.setBackground(context.getResources().getDrawable(R.drawable.taskmountainttl));
        }
        // The position and item are captured at bind time and passed to onSelect together with the
        // tapped view.
        holder.setOnClickListener2(R.id.fl_aHt6, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onSelect(position, item, view);
                }
            }
        });
    }

    public void setListener(FlexSelectListener<AppConfigBean.DataBean.FlexBean> listener) {
        this.listener = listener;
    }

    /**
     * Alias that stores the listener through setListener.
     */
    public void setOnItemClickListener(FlexSelectListener<AppConfigBean.DataBean.FlexBean> listener) {
        setListener(listener);
    }
}
