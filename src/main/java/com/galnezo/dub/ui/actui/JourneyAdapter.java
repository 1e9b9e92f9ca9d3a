/*
 * Shows a list of journey entries in a RecyclerView, each row with a cover image and a name, and
 * passes a tapped entry to an optional listener. The adapter keeps its own list: setItems copies
 * entries into it, addItem appends one, clear empties it, and each of them redraws the whole list.
 * onCreateViewHolder inflates a row and caches its two views in the holder, then onBindViewHolder
 * fills them from the entry at that position.
 */
package com.galnezo.dub.ui.actui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.actui.bean.JourneyDataBean;

import java.util.ArrayList;
import java.util.List;

public class JourneyAdapter extends RecyclerView.Adapter<JourneyAdapter.JourneyViewHolder> {

    private List<JourneyDataBean> beans;
    private Context context;
    private JourneyClickListener clickListener;

    public JourneyAdapter(Context context) {
        this.context = context;
        this.beans = new ArrayList<>();
    }

    /**
     * Copies the caller's entries instead of keeping their list, so later changes to that list do
     * not reach the adapter; a null argument just leaves the adapter empty.
     */
    public void setItems(List<JourneyDataBean> items) {
        beans.clear();
        if (items != null) {
            beans.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItem(JourneyDataBean item) {
        beans.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        beans.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public JourneyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.wishproductdtl, parent, false);
        return new JourneyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull JourneyViewHolder holder, int position) {
        JourneyDataBean bean = beans.get(position);
        
        // Cover source order: an in-memory Bitmap wins, then an asset path, then a flat colour
        // resource, so a recycled row never keeps the previous entry's image.
        if (bean.getCoverImage() != null) {
            // Direct Bitmap object
            holder.coverView.setImageBitmap(bean.getCoverImage());
        } else if (!TextUtils.isEmpty(bean.getCoverImage1())) {
            // The asset is decoded again on every bind of this row, on the thread that binds rows.
            Bitmap bitmap = AssetUtils.loadBitmapFromAssets(context, bean.getCoverImage1());
            holder.coverView.setImageBitmap(bitmap);
        } else {
            // Set default image if no cover image
            holder.coverView.setImageResource(R.color.iv_aac);
        }

        // Set name
        String name = bean.getAttractionName();
        // Null and empty names both fall back to the same placeholder text.
        if (name == null || name.isEmpty()) {
            name = "No name set";
        }
        holder.nameView.setText(name);

        // Set click listener
        holder.itemView.setOnClickListener(v -> {
            // The listener is read when the row is tapped, so one set after binding still receives
            // clicks; with none set, taps do nothing.
            if (clickListener != null) {
                clickListener.onClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public void setOnItemClickListener(JourneyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface JourneyClickListener {
        void onClick(JourneyDataBean bean);
    }

    static class JourneyViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;

        public JourneyViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_aFl6);
            nameView = itemView.findViewById(R.id.fl_aBL8);
        }
    }
}
