/*
 * Keeps the PlayHistoryBean items given to setSectionData and builds each card in code: a poster
 * sized from the screen width, with a two-line title under it. Binding loads the poster URL
 * through BitmapLoader with a placeholder drawable. It also sets a tap that calls
 * I3n1Activity.launchPlayer with the item's movie id and title, tagged with the pageSource given
 * to the constructor.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of the recent watch history on the home feed: poster and title; a tap resumes
 * the item in the player.
 */
public class FavorListAdapter extends RecyclerView.Adapter<FavorListAdapter.FavorHolder> {

    private final Activity activity;
    private final String pageSource;
    private final int posterWidth;
    private final List<PlayHistoryBean> items = new ArrayList<>();

    public FavorListAdapter(Activity activity, String pageSource) {
        this.activity = activity;
        this.pageSource = pageSource;
        // Three posters share the screen width less 180 px. On a 1080 px screen each one is (1080
        // - 180) / 3 = 300 px wide.
        posterWidth = (DisplayUtils.getScreenWidth(activity) - 180) / 3;
    }

    public void setSectionData(List<PlayHistoryBean> data, boolean hasMore, String displayName, String listId,
                               String videoType, String dataType, String sectionName) {
        items.clear();
        // A null list leaves the row empty.
        if (data != null) items.addAll(data);
    }

    @NonNull
    @Override
    public FavorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        // The 20 px right padding spaces the cards apart.
        card.setPadding(0, 0, 20, 0);
        ImageView poster = new ImageView(activity);
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The height keeps a 182:268 ratio. A 300 px wide poster is 300 * 268 / 182 = 441 px tall
        // after integer division.
        card.addView(poster, new LinearLayout.LayoutParams(posterWidth, posterWidth * 268 / 182));
        TextView title = new TextView(activity);
        title.setMaxLines(2);
        card.addView(title, new LinearLayout.LayoutParams(posterWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FavorHolder(card, poster, title);
    }

    @Override
    public void onBindViewHolder(@NonNull FavorHolder holder, int position) {
        PlayHistoryBean item = items.get(position);
        BitmapLoader.loadUrlStatic(activity, holder.poster, item.postUrl, R.drawable.gainrefreshpln);
        holder.title.setText(item.title);
        // The movieId goes through removeLastThreeChars before it reaches the player.
        holder.itemView.setOnClickListener(v -> I3n1Activity.launchPlayer(activity,
                PlaybackTaskManager.getInstance().removeLastThreeChars(item.movieId), "", "", item.title, 3, pageSource, false, false, ""));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FavorHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView title;

        FavorHolder(LinearLayout card, ImageView poster, TextView title) {
            super(card);
            this.poster = poster;
            this.title = title;
        }
    }
}
