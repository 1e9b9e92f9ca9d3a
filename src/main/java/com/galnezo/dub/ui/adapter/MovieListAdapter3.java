/*
 * Fills one explore-section grid with movie cards, each showing a cover, title and rating, sized
 * so that three fit across the screen. HomeAdapter passes a section's list through setMovies and
 * then notifies. Each bind pads one-digit ratings, hides the rating bar when there is no rating,
 * loads the cover and attaches a click that reports the movie's id and title.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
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
import com.galnezo.dub.data.bean.MovieHomeResponse;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class MovieListAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list; setMovies copies into it.
     */
    private List<MovieHomeResponse.MovieHomeItem> movies = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    private final int screenWidth;
    private int itemSpacing;

    public MovieListAdapter3(Activity activity) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    private class MovieItemViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        RelativeLayout container;
        TextView rate;
        TextView title;
        LinearLayout infoBar;
        LinearLayout rateBar;

        public MovieItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.btn_akj4);
            cover = itemView.findViewById(R.id.rl_anQ8);
            rate = itemView.findViewById(R.id.sa_aCL0);
            title = itemView.findViewById(R.id.sa_agd3);
            infoBar = itemView.findViewById(R.id.btn_aFJ0);
            rateBar = itemView.findViewById(R.id.rv_ahC1);

            // Three columns per row; the cover keeps a 182:268 aspect ratio
            int width = (screenWidth - 64) / 3;

            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.width = width;
            lp.height = width * 268 / 182;
            container.setLayoutParams(lp);

            // The info bar matches the cover width so the title wraps under the card.
            lp = infoBar.getLayoutParams();
            lp.width = width;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoBar.setLayoutParams(lp);
        }
    }

    /**
     * A null list keeps the current movies, and no notify is sent, so the caller refreshes the
     * rows.
     */
    public void setMovies(List<MovieHomeResponse.MovieHomeItem> list) {
        if (list != null) {
            movies.clear();
            movies.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same default view type, so one holder class serves all positions.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof MovieItemViewHolder) {
            bindMovie((MovieItemViewHolder) holder, pos);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View v = inflater.inflate(R.layout.sortagainstlong, parent, false);
        return new MovieItemViewHolder(v);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private void bindMovie(MovieItemViewHolder holder, int pos) {
        final MovieHomeResponse.MovieHomeItem movie = movies.get(pos);
        // A null or empty rating hides the bar; the text is still set below.
        if (TextUtils.isEmpty(movie.rate)) {
            holder.rateBar.setVisibility(View.GONE);
        } else {
            holder.rateBar.setVisibility(View.VISIBLE);
            if (movie.rate.length() == 1) {
                // The bean itself is changed, so "8" becomes "8.0" and later binds see length 3
                // and do not pad again.
                movie.rate = movie.rate + ".0";
            }
        }
        holder.rate.setText(movie.rate);
        holder.title.setText(movie.title);
        // The application context is used for loading, and a placeholder drawable shows until the
        // URL loads.
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.cover, movie.cover, R.drawable.gainrefreshpln);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only reports the movie's id and title; no navigation happens here.
                EventReporter.reportTrackedTask(1, movie.id, movie.title, "", "", 1);
            }
        });
    }
}
