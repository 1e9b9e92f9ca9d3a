/*
 * Shows brand buttons, each a logo loaded from a URL above a text label, in a RecyclerView.
 * setItems copies the caller's buttons into the adapter's own list, and every later count and
 * position lookup reads that list. A tap first reports a click event tagged with the source id
 * given at construction. It then opens the button's link, but only while AdBrandManager holds a
 * brand config.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.CategoryListBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class BrandLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list object belongs to the adapter and is never replaced. setItems changes only its
     * contents, so a caller keeping its own list does not change what is shown.
     */
    private List<CategoryListBean.CategoryButtonBean> items = new ArrayList<>();
    private OnLinkClickListener listener;
    private LayoutInflater inflater;

    public interface OnLinkClickListener {
        void onLinkClick(String link);
    }

    /**
     * Passed as the first argument of every click report sent from bindItem.
     */
    private int sourceId;
    public BrandLinkAdapter(Context context,int sourceid) {
        this.context = context;
        this.sourceId = sourceid;
    }

    /**
     * A null argument is ignored and keeps the current rows, while an empty list clears them. No
     * notify call is made here, so the caller must refresh the RecyclerView afterwards.
     */
    public void setItems(List<CategoryListBean.CategoryButtonBean> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BrandViewHolder) {
            bindItem((BrandViewHolder) holder, position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created once from the constructor's context and reused for every holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.trimruntimentry, parent, false);
        return new BrandViewHolder(view);

    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private static class BrandViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView logo;
        TextView title;

        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_ahR3);
            logo = itemView.findViewById(R.id.fl_ada2);
            title = itemView.findViewById(R.id.sa_agd3);
        }
    }


    /**
     * The click lambda captures the bound item rather than the position, so the reported text and
     * the opened link always match what this row shows.
     */
    private void bindItem(BrandViewHolder holder, int position) {
        final CategoryListBean.CategoryButtonBean item = items.get(position);
        BitmapLoader.loadUrlIntoView(holder.logo, item.getLogo());
        holder.title.setText(item.getText());
        holder.container.setOnClickListener(v -> {
                // The event is reported before the config check, so a tap is counted even when no
                // link is opened.
                EventReporter.reportTypedEvent(sourceId, 3, item.getText());
                if(AdBrandManager.getInstance().brandConfig != null) {
                    DeviceUtils.openUrl(context, item.getLink());
                }
        });
    }

}
