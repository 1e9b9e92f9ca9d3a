/*
 * Shows a list of items, each with a cover image and a title, and passes the tapped
 * SectionItemBean to a click listener. setData supplies the list and the listener together.
 * onBindViewHolder reads both at bind time, while the listener is only checked for null when a tap
 * happens.
 */
package com.galnezo.dub.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.SectionItemBean;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class CoverListAdapter  extends RecyclerView.Adapter<CoverListAdapter.CoverViewHolder> {

    private LayoutInflater inflater;
    private List<SectionItemBean> items = new ArrayList<>();
    private ClickCallbacks.ItemClickListener listener;

    public CoverListAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull CoverViewHolder holder, int position) {
        SectionItemBean bean = items.get(position);
        // The image is loaded with a placeholder through BitmapLoader, using the cover view's own
        // context.
        BitmapLoader.loadUrlStaticWithPlaceholder(holder.coverView.getContext(), holder.coverView, bean.cover);
        holder.titleView.setText(bean.title);
        // The whole row container takes the tap, not only the image.
        holder.container.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(bean);
            }
        });
    }

    @NonNull
    @Override
    public CoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            // The inflater is created from the parent's context the first time a row is made.
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.plusvarioussmpl, parent, false);
        return new CoverViewHolder(view);
    }

    /**
     * Keeps the caller's list object rather than copying it, so later changes to that list show up
     * here. Nothing is notified, so the caller must refresh the RecyclerView.
     */
    public void setData(List<SectionItemBean> items, ClickCallbacks.ItemClickListener listener) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    public class CoverViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView coverView;
        TextView titleView;

        public CoverViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_ahR3);
            coverView = itemView.findViewById(R.id.rv_adH0);
            titleView = itemView.findViewById(R.id.sa_agd3);
        }
    }

}
