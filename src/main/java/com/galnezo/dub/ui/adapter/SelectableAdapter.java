/*
 * Renders SelectOptionBean options as toggleable text chips whose state lives in each bean's
 * isSelect flag. Tapping a chip flips that flag and rebinds every row, so any number of options
 * can be selected at once. getItems returns the adapter's own list, which lets callers read the
 * selections after the user has changed them.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.SelectOptionBean;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SelectOptionBean> items = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    private final int screenWidth;

    public SelectableAdapter(Activity activity) {
        this.activity = activity;
        this.screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * Returns the live internal list, not a copy. Changes made through it show up at the next
     * rebind.
     */
    public List<SelectOptionBean> getItems() {
        return items;
    }

    public void setItems(List<SelectOptionBean> items) {
        // A null argument is ignored and keeps the existing options.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectableViewHolder) {
            bindOption((SelectableViewHolder) holder, position);
        }
    }

    private void bindOption(SelectableViewHolder holder, int position) {
        final SelectOptionBean item = this.items.get(position);
        holder.labelText.setText(item.desc);
        // Each branch sets both the background and the text colour, so a recycled view never keeps
        // the look of the option it showed before.
        if (item.isSelect) {
            BitmapLoader.setViewBackgroundFromId(activity, 363, holder.labelText);
            holder.labelText.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color));
        } else {
            BitmapLoader.setViewBackgroundFromId(activity, 364, holder.labelText);
            holder.labelText.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
        }
        holder.labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean captured at bind time is flipped. The selection is stored in the data
                // rather than the view, so it survives scrolling and recycling.
                if (item.isSelect) {
                    item.isSelect = false;
                } else {
                    item.isSelect = true;
                }
                // Rebinds all rows so the tapped chip picks up its new background and colour.
                SelectableAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(this.activity);
        }
        View inflate = this.inflater.inflate(R.layout.nextpatterncrry, parent, false);
        return new SelectableViewHolder(inflate);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private class SelectableViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;

        public SelectableViewHolder(View itemView) {
            super(itemView);
            this.labelText = itemView.findViewById(R.id.fl_alO7);
        }
    }
}
