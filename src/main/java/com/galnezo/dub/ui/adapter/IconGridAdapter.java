/*
 * Shows IdResultBean items as icons through BaseListAdapter, choosing one of two row layouts by
 * the constructor's type. bindItem loads each item's drawable resource into the image and forwards
 * taps on the row's container to the optional OnIconClickListener, passing the item and its
 * position.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.com.IdResultBean;
import com.galnezo.dub.ui.widget.BaseListAdapter;
import com.galnezo.dub.ui.widget.WidgetViewHolder;
import com.galnezo.dub.util.AppContext;

import java.util.List;

public class IconGridAdapter extends BaseListAdapter<IdResultBean> {
    private OnIconClickListener clickListener;

    public IconGridAdapter(Context context, List<IdResultBean> data, int type) {
        // type 0 selects one layout and any other value selects the other; both must contain
        // rv_afm6 and rl_aIF7, since bindItem casts those views.
        super(context, type == 0 ? R.layout.lessoutcomelowst : R.layout.finebetweenfrst, data);
    }

    @Override
    public void bindItem(WidgetViewHolder widgetHolder, IdResultBean item, int position) {
        // Copied into finals so the anonymous click handler keeps the item and position from this
        // bind.
        final IdResultBean clickedItem = item;
        final int clickedPosition = position;
        RelativeLayout container = (RelativeLayout) widgetHolder.findView(R.id.rv_afm6);
        ImageView imageView = (ImageView) widgetHolder.findView(R.id.rl_aIF7);
        // getRes() is used as a drawable resource id and resolved with AppCompatResources against
        // the application context.
        imageView.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), item.getRes()));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so one set after binding still
                // receives clicks; with none set the tap does nothing.
                if (IconGridAdapter.this.clickListener != null) {
                    IconGridAdapter.this.clickListener.onIconClick(clickedItem, clickedPosition);
                }

            }
        });
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnIconClickListener {
        void onIconClick(IdResultBean item, int position);
    }
}
