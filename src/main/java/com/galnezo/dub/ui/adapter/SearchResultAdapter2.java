/*
 * Shows search results as movie cards sized to a third of the screen width. setMovies fills the
 * list, and bindMovie sets each card's rate, title, cover, optional type badge and episode line. A
 * tap first reports the movie to the listener. Then, for every data type other than 1, it opens
 * the player with arguments chosen from the movie's m_type_2.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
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
import com.galnezo.dub.data.bean.SearchMovieBean;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果适配器
 */
public class SearchResultAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Screen width is read once at construction, and every card size comes from it.
     */
    private final int containerWidth;
    private String keyword;
    private List<SearchMovieBean.SearchMovieDetailBean2> movies;
    private Activity activity;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    public SearchResultAdapter2(Activity activity) {
        movies = new ArrayList<>();
        this.activity = activity;
        containerWidth = DeviceUtils.getScreenWidth(activity);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private void bindMovie(SearchResultViewHolder holder, int index) {
        final SearchMovieBean.SearchMovieDetailBean2 movie = movies.get(index);
        holder.rateText.setText(movie.rate);
        holder.titleText.setText(movie.title);
        // Loads through the application context rather than the activity, with its own
        // placeholder.
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.cover, movie.cover, R.drawable.herecapturers);
        // The badge shown here for data_type 1 is hidden again below whenever ss_eps is non-empty.
        // It stays visible only when data_type is 1 and there is no episode text.
        if (movie.data_type == 1) {
            holder.typeBadgeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.typeBadgeLayout.setVisibility(View.GONE);
        }
        // An empty new_flag gives the plain colour and typeface. Any non-empty value, whatever it
        // holds, prefixes a configured string and makes the line bold.
        if (TextUtils.isEmpty(movie.new_flag)) {
            holder.episodeText.setTextColor(activity.getResources().getColor(R.color.btn_aGt));
            holder.episodeText.setText(movie.ss_eps);
            holder.episodeText.setTypeface(Typeface.DEFAULT);
        } else {
            holder.episodeText.setTextColor(activity.getResources().getColor(R.color.fl_afL));
            holder.episodeText.setText(ConfigHelper.getInstance().getStringByIndex(444) + "" + movie.ss_eps);
            holder.episodeText.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Visibility is settled last, so an empty ss_eps hides the line whichever style was
        // applied above.
        if (TextUtils.isEmpty(movie.ss_eps)) {
            holder.episodeText.setVisibility(View.GONE);
        } else {
            holder.typeBadgeLayout.setVisibility(View.GONE);
            holder.episodeText.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The listener hears every tap that passes the fast-click check, including
                // data_type 1 items that open nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(movie);
                }
                if (movie.data_type == 1) {
                    return;
                }
                // m_type_2 must be non-null here, since equals is called on it. The two branches
                // differ only in the numeric arguments passed to the player.
                if (movie.m_type_2.equals(ConfigHelper.decryptAesEcb("", ""))) {
                    IntentNavigator.finishOrLaunchPlayer(activity, movie.id, "", "", 7, 2, movie.title, 3, "", "", false);
                } else {
                    IntentNavigator.finishOrLaunchPlayer(activity, movie.id, "", "", 7, 1, movie.title, 2, "", "", false);
                }
            }
        });
    }

    public void setMovies(List<SearchMovieBean.SearchMovieDetailBean2> movies) {
        // A null list keeps the current results. No change notification is sent here.
        if (movies != null) {
            this.movies.clear();
            this.movies.addAll(movies);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
        if (holder instanceof SearchResultViewHolder) {
            bindMovie((SearchResultViewHolder) holder, index);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.sortagainstlong, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Called from the click handler before any navigation.
     */
    public interface OnItemClickListener {
        void onItemClick(SearchMovieBean.SearchMovieDetailBean2 bean);
    }

    private class SearchResultViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView cover;
        TextView rateText;
        TextView episodeText;
        TextView titleText;
        LinearLayout itemLayout;
        LinearLayout typeBadgeLayout;

        public SearchResultViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.btn_akj4);
            cover = view.findViewById(R.id.rl_anQ8);
            rateText = view.findViewById(R.id.sa_aCL0);
            episodeText = view.findViewById(R.id.fl_aLf4);
            titleText = view.findViewById(R.id.sa_agd3);
            itemLayout = view.findViewById(R.id.btn_aFJ0);
            typeBadgeLayout = view.findViewById(R.id.rv_ahC1);
            // For a width of 1080, cardWidth is 1016 / 3 = 338 and the cover box is 338 * 268 /
            // 182 = 497 tall after integer division. The outer layout gets the same width and
            // wraps its height.
            int cardWidth = (SearchResultAdapter2.this.containerWidth - 64) / 3;
            ViewGroup.LayoutParams containerLayout = container.getLayoutParams();
            containerLayout.width = cardWidth;
            containerLayout.height = (cardWidth * 268) / 182;
            container.setLayoutParams(containerLayout);
            ViewGroup.LayoutParams parent = itemLayout.getLayoutParams();
            parent.width = cardWidth;
            parent.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemLayout.setLayoutParams(parent);
        }
    }
}
