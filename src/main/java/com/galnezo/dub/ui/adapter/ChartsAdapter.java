package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of chart cards on the home feed: each card shows the chart cover and name.
 */
public class ChartsAdapter extends RecyclerView.Adapter<ChartsAdapter.ChartHolder> {

    private final Activity activity;
    private final int cardWidth;
    private final List<PageDataBean.DataBeanT> items = new ArrayList<>();

    public ChartsAdapter(Activity activity, String pageSource) {
        this.activity = activity;
        cardWidth = (DisplayUtils.getScreenWidth(activity) - 180) / 2;
    }

    public void setData(List<PageDataBean.DataBeanT> data) {
        items.clear();
        if (data != null) items.addAll(data);
    }

    @NonNull
    @Override
    public ChartHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(0, 0, 20, 0);
        ImageView cover = new ImageView(activity);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(cover, new LinearLayout.LayoutParams(cardWidth, cardWidth));
        TextView name = new TextView(activity);
        name.setSingleLine();
        card.addView(name, new LinearLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChartHolder(card, cover, name);
    }

    @Override
    public void onBindViewHolder(@NonNull ChartHolder holder, int position) {
        PageDataBean.DataBeanT item = items.get(position);
        BitmapLoader.loadUrlStatic(activity, holder.cover, item.getCover(), R.drawable.gainrefreshpln);
        holder.name.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ChartHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        ChartHolder(LinearLayout card, ImageView cover, TextView name) {
            super(card);
            this.cover = cover;
            this.name = name;
        }
    }
}
