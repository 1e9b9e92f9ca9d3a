/*
 * Binds share targets into BaseListAdapter rows: each row shows the target's link text and an
 * image loaded from a ConfigHelper-derived address. A tap on the click area reports the row's
 * position, item and view to an optional FlexSelectListener.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galnezo.dub.R;
import com.galnezo.dub.share.ShareContent;
import com.galnezo.dub.ui.widget.BaseListAdapter;
import com.galnezo.dub.ui.widget.WidgetViewHolder;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.BitmapLoader;

import java.util.List;

public class ShareItemAdapter extends BaseListAdapter<ShareContent> {
    FlexSelectListener<ShareContent> listener;

    public ShareItemAdapter(Context context, List<ShareContent> items) {
        super(context, R.layout.pagedelimitsg, items);
    }

    @Override
    public void bindView(WidgetViewHolder holder, final ShareContent item, final int position) {
        holder.setTextString(R.id.fl_alu0,item.getLink());
        ImageView codeImage = (ImageView) holder.findView(R.id.sa_aip2);
        // The image address comes from ConfigHelper.getPrefKey applied to the item's note, not
        // from the note itself.
        BitmapLoader.loadUrlIntoView(codeImage, ConfigHelper.getPrefKey(item.getNote()));
        holder.setOnClickListener2(R.id.fl_aHt6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setListener is called are ignored.
                if (listener!=null) {
                    listener.onSelect(position,item,v);
                }
            }
        });
    }

    public void setListener(FlexSelectListener<ShareContent> listener) {
        this.listener = listener;
    }
}
