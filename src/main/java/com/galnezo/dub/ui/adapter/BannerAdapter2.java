/*
 * Shows a list of CategoryButtonBean entries as tappable logo images in a RecyclerView. setBanners
 * fills the adapter's own list and bindBanner loads each logo and attaches its click handler. Each
 * tap reports an event carrying sourceId and the entry's text, then opens the entry's link only if
 * AdBrandManager holds a brandConfig at that moment.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class BannerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CategoryListBean.CategoryButtonBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set once at construction and sent as the first argument of every click report.
     */
    private int sourceId;
    public BannerAdapter2(Context mContext, int sourceId) {
        this.context = mContext;
        this.sourceId=sourceId;
    }

    /**
     * A null list is ignored and the old entries stay. Otherwise the entries are copied into
     * items, so later changes to the caller's list don't reach the adapter. Nothing is notified
     * here, so the caller must notify the RecyclerView.
     */
    public void setBanners(List<CategoryListBean.CategoryButtonBean> bannerList) {
        if (bannerList == null) return;
        items.clear();
        items.addAll(bannerList);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof BannerViewHolder) {
            bindBanner((BannerViewHolder) viewHolder, i);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inflater is built once from the construction context and reused for every later
            // holder.
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            View view = inflater.inflate(R.layout.muchnsf, parent, false);
            return new BannerViewHolder(view);

    }

    private void bindBanner(BannerViewHolder holder, int position) {
        CategoryListBean.CategoryButtonBean banner = items.get(position);
        BitmapLoader.loadUrlIntoView(holder.logoImage, banner.getLogo());
        // The report runs on every tap, even when brandConfig is null and no link opens.
        // brandConfig is read at tap time, not at bind time.
        holder.container.setOnClickListener(v -> {
            EventReporter.reportTypedEvent(sourceId, 3, banner.getText());
            if (AdBrandManager.getInstance().brandConfig!=null){
                DeviceUtils.openUrl(context,banner.getLink());
            }

        });
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView logoImage;
        LinearLayout container;

        public BannerViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.rl_ahR3);
            logoImage = view.findViewById(R.id.fl_ada2);
        }
    }
}
