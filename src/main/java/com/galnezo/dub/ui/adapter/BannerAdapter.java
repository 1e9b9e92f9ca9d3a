/*
 * Shows play-history entries as fixed-size cards in a RecyclerView, with card sizes derived from
 * the screen width read once in the constructor. setItems fills the adapter's own list.
 * onCreateViewHolder inflates a single layout and builds a BannerViewHolder, which sizes the card
 * and footer when it is created. onBindViewHolder then fills rate, title and cover, and attaches a
 * click that reports the item's movie id and title through EventReporter.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器类
 */
public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list; setItems copies entries into it instead of keeping the caller's
     * list, so later edits to that list are not shown.
     */
    private List<PlayHistoryBean> items = new ArrayList<>();
    /**
     * Screen width captured once at construction; every holder computes its card size from this
     * value.
     */
    private final int width;
    private Activity activity;
    private LayoutInflater inflater;

    public BannerAdapter(Activity activity) {
        this.activity = activity;
        width = DeviceUtils.getScreenWidth(activity);
    }



    /**
     * Clears and refills the same list object; a null newItems throws only after the old items are
     * already gone.
     */
    public void setItems(List<PlayHistoryBean> newItems) {
        items.clear();
        items.addAll(newItems);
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
        // Only BannerViewHolder instances are bound; any other holder type is left untouched.
        if (holder instanceof BannerViewHolder) {
            bindItem((BannerViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created lazily from the activity for the first holder and reused for
        // later ones.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }


        View itemView = inflater.inflate(R.layout.signrepresentmlt, parent, false);
        return new BannerViewHolder(itemView);

    }


    private void bindItem(BannerViewHolder holder, int position) {
        final PlayHistoryBean item = items.get(position);


        holder.rate.setText(item.rate);
        holder.title.setText(item.title);


        // Loads postUrl into the cover using the application context rather than the activity,
        // with the herecapturers drawable passed alongside.
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.cover, item.postUrl,  R.drawable.herecapturers);


        // The listener captures the item bound at this moment; rebinding the holder replaces it,
        // so a click always reports the current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventReporter.reportTrackedTask(4,item.movieId,item.title,"","",1);
            }
        });
    }


    /**
     * Sizes are set once when the holder is created rather than on each bind, since every card
     * shares the same dimensions.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView cover;
        TextView rate, title;
        LinearLayout footer;

        public BannerViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.btn_akj4);
            cover = itemView.findViewById(R.id.rl_anQ8);
            rate = itemView.findViewById(R.id.sa_aCL0);
            title = itemView.findViewById(R.id.sa_agd3);
            footer = itemView.findViewById(R.id.btn_aFJ0);

            // 三列布局，封面宽高比 182:268
            int hh = (width - 144) / 3;
            // hh is one third of the width minus 144 px, and the height keeps the 182:268 ratio
            // using integer math. For example, width 1080 gives hh 312 and height 312*268/182 =
            // 459.
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = hh;
            layoutParams.height = hh * 268 / 182;
            container.setLayoutParams(layoutParams);

            // The footer takes the card width so it lines up under the cover, while its height
            // follows its content.
            ViewGroup.LayoutParams footerParams = footer.getLayoutParams();
            footerParams.width = hh;
            footerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            footer.setLayoutParams(footerParams);
        }
    }



}
