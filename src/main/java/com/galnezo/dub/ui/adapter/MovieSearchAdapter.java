/*
 * Shows saved-movie search results as half-height banner rows, each with a poster, title and item
 * total. bindItem fills a MovieViewHolder and attaches a click handler that sends three analytics
 * reports tagged with the search keyword, then opens PlaylistDetailActivity with arguments that
 * depend on the movie's videofrom source. setItems replaces the rows but does not notify the
 * RecyclerView, so the caller must trigger the refresh.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.SavedMovieBean;
import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class MovieSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<SavedMovieBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Full screen width, read once at construction; every holder uses it to size its banner.
     */
    private final int itemWidth;
    private String keyword;

    public MovieSearchAdapter(Activity activity,String keyword) {
        this.activity = activity;
        this.keyword = keyword;
        itemWidth = DeviceUtils.getScreenWidth(activity);
    }

    private void bindItem(final MovieViewHolder holder, int position) {
        final SavedMovieBean item = items.get(position);
        BitmapLoader.loadUrlStatic(activity,holder.cover, item.postUrl,R.drawable.pageinitiatexst);
        holder.titleView.setText(item.title);
        // The word after the count comes from ConfigHelper's string table rather than from the
        // item.
        holder.totalView.setText(item.total + " " + ConfigHelper.getInstance().getStringByIndex(802));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ClickUtils.isFastClick reports true, before any report or
                // navigation happens.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                EventReporter.reportCodeDetail(4, item.movieId, item.title);
                EventReporter.reportDetailEvent(keyword,"6","","","1",item.title,item.movieId,item.title);
                EventReporter.reportTrackedDetail(17,item.movieId,"","","",5,item.title,item.title,"","");

                // Source 4 opens the detail screen with fixed type arguments and its own tag;
                // every other source passes the item's info_type_2 and data_type along with the
                // search keyword.
                if (item.videofrom==4) { //zoro
                    PlaylistDetailActivity.start(activity, item.movieId, item.title, ConfigHelper.resolveString("", ""), "1", "22","zoro_Search");
                    return;
                }
                PlaylistDetailActivity.start(activity, item.movieId, item.title, item.info_type_2, item.data_type, "2",keyword);
            }
        });
    }

    /**
     * A null or empty list just clears the rows; no notify call is made here.
     */
    public void setItems(List<SavedMovieBean> list) {
        items.clear();
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MovieViewHolder) {
            bindItem(((MovieViewHolder) holder), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.warndeclarermrk, viewGroup, false);
        return new MovieViewHolder(view);
    }

    private class MovieViewHolder extends RecyclerView.ViewHolder {
        MyImageView poster;
        RelativeLayout container;
        ImageView cover;

        TextView subtitleView;
        TextView titleView;
        TextView actionButton;
        TextView totalView;

        public MovieViewHolder(@NonNull View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.iv_aDJ2);
            poster.setMyImageDrawable(178);
            container = itemView.findViewById(R.id.sa_agD5);
            cover = itemView.findViewById(R.id.ll_aHW2);
            titleView = itemView.findViewById(R.id.ll_aIM4);
            subtitleView = itemView.findViewById(R.id.ll_aDT1);
            actionButton = itemView.findViewById(R.id.btn_aDP7);
            totalView = itemView.findViewById(R.id.sa_aDW0);

            // half-height banner at the computed item width
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = itemWidth;
            // With a 1080-pixel screen the banner is 1080 by 540; integer division drops the half
            // pixel for odd widths.
            layoutParams.height = itemWidth / 2;
            container.setLayoutParams(layoutParams);
        }
    }
}
