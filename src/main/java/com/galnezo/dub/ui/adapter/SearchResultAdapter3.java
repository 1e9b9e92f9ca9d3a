/*
 * Shows search results as poster cards in a RecyclerView, binding each SearchMovieDetailBean2 into
 * one inflated layout per row. setMovies copies the results into the adapter's own list, and
 * bindMovie fills each card and wires two click handlers. A row click calls the registered
 * listener, reports an analytics event and, for series entries (m_type_2 "1"), opens the player,
 * possibly after a one-time confirmation dialog. The favorite button saves a PlayHistoryBean
 * through MovieRecordManager under a key built from the movie id. bindMovie checks that same key
 * to choose the button's drawable, so both places must build the key the same way.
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
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.SearchMovieBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.dialogs.ActionDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps its own list: setMovies copies the element references into it, so later
     * changes to the caller's list are not seen here.
     */
    private List<SearchMovieBean.SearchMovieDetailBean2> movieList = new ArrayList<>();
    private Activity activity;
    private OnItemClickListener itemClickListener;
    private LayoutInflater inflater;
    private String listType, sourcePage;
    /**
     * These fields are public static, so one set of values is shared by every instance. This class
     * only reads them, passing them as the trailing arguments of each EventReporter.reportAction
     * call.
     */
    public static String trackSource, trackChannel, trackTag, trackExtra, trackExtra2;
    /**
     * Read once in the constructor, so every holder created later is sized from this width, even
     * if the screen width changes afterwards.
     */
    private final int screenWidth;

    public SearchResultAdapter3(Activity activity, String sourcePage) {
        super();
        this.activity = activity;
        this.sourcePage = sourcePage;
        this.screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * Passes the movie's id and title to ShareHelper.shareTemplate with the fixed value 3, the
     * same number toggleFavorite stores as the record's videofrom.
     */
    private void openDetail(int position, SearchMovieBean.SearchMovieDetailBean2 movie) {
        String videofrom = StringUtils.decode("", "");
        ShareHelper.shareTemplate(activity, videofrom, movie.id, movie.title, 3);
    }

    /**
     * Saves the movie as a history record and then reports the outcome. After the save it queries
     * the record again, and that query, not the state before the call, picks the toast and the
     * event code ("23" when the record exists, "24" when it does not). With position 0, which
     * bindMovie's button passes, neither early-return branch matches, so execution always reaches
     * the save.
     */
    private void toggleFavorite(final int position, final SearchMovieBean.SearchMovieDetailBean2 movie) {
        try {
            // The key is id, then the decoded text, then "3". It must match record.movieId built
            // below and the lookup in bindMovie, or the button state and the stored record fall
            // out of step.
            String currentId = movie.id + StringUtils.decode("", "") + "3";
            boolean valuesUs = MovieRecordManager.getInstance().hasHistoryRecord(currentId);
            if (valuesUs) {
                if (position == 2) {
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(762), valuesUs);
                    notifyDataSetChanged();
                    EventReporter.reportAction(sourcePage, "23", movie.id, movie.title, "20", "",
                            "", "", trackChannel, trackTag, trackExtra, trackExtra2, trackSource);
                    return;
                }
            } else {
                if (position == 1) {
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(1403), valuesUs);
                    notifyDataSetChanged();
                    EventReporter.reportAction(sourcePage, "24", movie.id, movie.title, "20", "",
                            "", "", trackChannel, trackTag, trackExtra, trackExtra2, trackSource);
                    return;
                }
            }
            // The record copies the card fields from the search bean. videofrom is set first
            // because movieId is built from it.
            PlayHistoryBean record = new PlayHistoryBean();
            record.videofrom = 3;
            String videofrom = StringUtils.decode("", "");
            record.movieId = movie.id + videofrom + record.videofrom;
            record.postUrl = movie.cover;
            record.title = movie.title;
            record.sub = movie.sub;
            record.dub = movie.dub;
            record.quality = movie.quality;
            record.age = movie.age;
            record.finished = movie.finished;
            record.ep = movie.ep;
            MovieRecordManager.getInstance().saveWatchHistory(record, true, false);
            // Asking the manager again after the save reports what was actually stored, rather
            // than assuming the save succeeded.
            boolean isCollect = MovieRecordManager.getInstance().hasHistoryRecord(record.movieId);
            if (isCollect) {
                // Two preference flags are set and UPDATE_WATCH_HISTORY is posted on RxBus, so
                // subscribers to that event can reload their history views.
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText29, true);
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText30, true);
                RxBus.getInstance().post(PrefKeys.UPDATE_WATCH_HISTORY);
                ToastUtils.show(StringUtils.getInstance().getStringByIndex(762), isCollect);
                EventReporter.reportAction(sourcePage, "23", movie.id, movie.title, "20", "",
                        "", "", trackChannel, trackTag, trackExtra, trackExtra2, trackSource);
            } else {
                ToastUtils.show(StringUtils.getInstance().getStringByIndex(1403), isCollect);
                EventReporter.reportAction(sourcePage, "24", movie.id, movie.title, "20", "",
                        "", "", trackChannel, trackTag, trackExtra, trackExtra2, trackSource);
            }
            // Rebinds every row, so bindMovie runs the history lookup again and swaps the favorite
            // drawable and tag for this movie.
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return movieList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, and onCreateViewHolder ignores viewType, so every row uses the
        // same layout and holder.
        return super.getItemViewType(position);
    }

    /**
     * A null argument is ignored and the old list stays. The method does not notify the
     * RecyclerView, so the caller has to refresh the view after calling it.
     */
    public void setMovies(List<SearchMovieBean.SearchMovieDetailBean2> movies) {
        if (movies != null) {
            movieList.clear();
            movieList.addAll(movies);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public interface OnItemClickListener {
        void onItemClick(SearchMovieBean.SearchMovieDetailBean2 item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // onCreateViewHolder always returns a MovieViewHolder, so this check holds for every
        // holder this adapter creates.
        if (holder instanceof MovieViewHolder) {
            bindMovie((MovieViewHolder) holder, i);
        }
    }

    /**
     * Every branch sets visibility, text and color explicitly because holders are recycled. A view
     * hidden or recolored for one movie would otherwise carry over to the next movie bound into
     * the same holder.
     */
    private void bindMovie(MovieViewHolder holder, int position) {
        SearchMovieBean.SearchMovieDetailBean2 movie = movieList.get(position);
        holder.ratingText.setText(movie.rate);
        holder.titleText.setText(movie.title);
        BitmapLoader.loadUrlStatic(AppContext.getContext(), holder.coverImage, movie.cover, R.drawable.gainrefreshpln);
        if (TextUtils.equals(movie.m_type_2, "1")) {
            holder.episodeContainer.setVisibility(View.VISIBLE);
            if (TextUtils.equals(movie.new_flag, "1")) {
                // When new_flag is "1", string 444, a space and the episode are joined and drawn
                // in the highlight color; otherwise only the episode is shown, in the normal
                // color.
                holder.episodeBadge.setText(StringUtils.getInstance().getStringByIndex(444) + " " + movie.ep);
                holder.episodeBadge.setTextColor(AppContext.getColor(R.color.frameLayoutColor19));
            } else {
                holder.episodeBadge.setText(movie.ep);
                holder.episodeBadge.setTextColor(AppContext.getColor(R.color.imageViewColor9));
            }
            if (TextUtils.equals(movie.sub, "1")) {
                holder.subIcon.setVisibility(View.VISIBLE);
            } else {
                holder.subIcon.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the dub label's space, so the layout around it does
            // not shift between rows.
            String name = TextUtils.equals(movie.dub, "1") ? StringUtils.getInstance().getStringByIndex(796) : "";
            if (TextUtils.isEmpty(name)) {
                holder.dubText.setVisibility(View.INVISIBLE);
            } else {
                holder.dubText.setVisibility(View.VISIBLE);
                holder.dubText.setText(name);
            }
            // The status label is chosen by priority: a quality match first, then finished equal
            // to "0", then age equal to "1"; otherwise it is hidden. For example, a bean with
            // finished "0" and age "1" shows string 1395 on partexplainlv, and the age label is
            // never reached.
            if (TextUtils.equals(movie.quality, StringUtils.decode("", ""))) {
                holder.statusLabel.setText(StringUtils.getInstance().getStringByIndex(983));
                holder.statusLabel.setBackground(AppContext.getDrawable(R.drawable.sameprofilerch));
                holder.statusLabel.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(movie.finished) && TextUtils.equals(movie.finished, "0")) {
                holder.statusLabel.setText(StringUtils.getInstance().getStringByIndex(1395));
                holder.statusLabel.setBackground(AppContext.getDrawable(R.drawable.partexplainlv));
                holder.statusLabel.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.equals(movie.age, "1")) {
                    holder.statusLabel.setText(StringUtils.decode("", ""));
                    holder.statusLabel.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
                    holder.statusLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.statusLabel.setVisibility(View.GONE);
                }
            }
            // This is the same key toggleFavorite saves under. The tag records the state the
            // button shows: 1 for a stored record, 2 for none.
            if (MovieRecordManager.getInstance().hasHistoryRecord(movie.id + StringUtils.decode("", "") + "3")) {
                holder.favoriteButton.setMyImageDrawable(249);
                holder.favoriteButton.setTag(1);
            } else {
                holder.favoriteButton.setMyImageDrawable(248);
                holder.favoriteButton.setTag(2);
            }
        } else {
            holder.episodeContainer.setVisibility(View.GONE);
            // Color, typeface and ss_eps text come from new_flag first; the data_type check below
            // can then replace the text with pub_date while keeping that color and typeface.
            if (TextUtils.isEmpty(movie.new_flag)) {
                holder.episodeInfo.setTextColor(activity.getResources().getColor(R.color.btn_aGt));
                holder.episodeInfo.setText(movie.ss_eps);
                holder.episodeInfo.setTypeface(Typeface.DEFAULT);
            } else {
                holder.episodeInfo.setTextColor(activity.getResources().getColor(R.color.frameLayoutColor19));
                holder.episodeInfo.setText(StringUtils.getInstance().getStringByIndex(444) + "" + movie.ss_eps);
                holder.episodeInfo.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (movie.data_type == 1) {
                holder.episodeInfo.setVisibility(View.VISIBLE);
                holder.episodeInfo.setText(movie.pub_date);
            } else if (TextUtils.isEmpty(movie.ss_eps)) {
                holder.episodeInfo.setVisibility(View.GONE);
            } else {
                holder.episodeInfo.setVisibility(View.VISIBLE);
            }
        }
        // The listener captures this row's movie, so it acts on the item that was bound, not on a
        // position looked up later. ClickUtils.isFastClick drops repeated taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    // The external listener runs before any type branch, so it fires for every
                    // item type, including those that launch nothing here.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(movie);
                    }
                    // Branches are tried in order and the first match returns. The first branch
                    // only reports event kind "1", and the second reports kind "2" and opens the
                    // player through finishOrLaunchPlayer.
                    if (TextUtils.equals(movie.m_type_2, StringUtils.decode("", ""))) {
                        EventReporter.reportAction(sourcePage, "6", movie.id, movie.title, "1", "",
                                "", "", trackChannel, trackTag, trackExtra, trackExtra2, trackSource);
                        return;
                    } else if (TextUtils.equals(movie.m_type_2, StringUtils.decode("", ""))) {
                        EventReporter.reportAction(sourcePage, "6", movie.id, movie.title, "2", "",
                                "", "", trackChannel, trackTag, trackExtra, trackExtra2, trackSource);
                        IntentNavigator.finishOrLaunchPlayer(activity, movie.id, "", "",
                                1, 2, movie.title, 3, "", "", false);
                        return;
                    } else if (TextUtils.equals(movie.m_type_2, "1")) {
                        // A status-1 series needs a one-time confirmation. Accepting the dialog
                        // stores encodedText170 as true, so later clicks skip the dialog and
                        // launch directly, like entries whose status is not 1.
                        if (movie.status == 1) {
                            if (ChannelHelper.getBoolean3(activity, PrefKeys.encodedText170, false)) {
                                EventReporter.reportAction(sourcePage, "6", movie.id, movie.title, "20", "",
                                        "", "", trackChannel, trackTag, trackExtra, trackExtra2, trackSource);
                                IntentNavigator.launchVideoPlayerAndFinish(activity, movie.id, "", "",
                                        1, 1, movie.title, 5, "", "", false);
                            } else {
                                // The dialog-shown event is reported before the dialog appears.
                                // Both buttons then report a click, but only onPositive stores the
                                // preference and launches.
                                EventReporter.reportDialogShow("3");
                                new ActionDialog(activity, new ActionDialog.Listener() {
                                    @Override
                                    public void onPositive() {
                                        EventReporter.reportDialogClick(1, "3");
                                        ChannelHelper.putBoolean3(activity, PrefKeys.encodedText170, true);
                                        EventReporter.reportAction(sourcePage, "6", movie.id, movie.title, "20", "",
                                                "", "", trackChannel, trackTag, trackExtra, trackExtra2, trackSource);
                                        IntentNavigator.launchVideoPlayerAndFinish(activity, movie.id, "", "",
                                                1, 1, movie.title, 5, "", "", false);
                                    }

                                    @Override
                                    public void onNegative() {
                                        EventReporter.reportDialogClick(1, "2");
                                    }
                                }).show();
                            }
                        } else {
                            EventReporter.reportAction(sourcePage, "6", movie.id, movie.title, "20", "",
                                    "", "", trackChannel, trackTag, trackExtra, trackExtra2, trackSource);
                            IntentNavigator.launchVideoPlayerAndFinish(activity, movie.id, "", "",
                                    1, 1, movie.title, 5, "", "", false);
                        }
                        return;
                    }
                }
            }
        });
        // Passes position 0, so toggleFavorite skips both of its early-return branches and always
        // saves.
        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite(0, movie);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The inflater is created on the first call and reused for every later holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View itemView = inflater.inflate(R.layout.sortagainstlong, viewGroup, false);
        return new MovieViewHolder(itemView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Finds each child view once and sizes the poster when the holder is built, so bindMovie only
     * fills in data and never measures.
     */
    private class MovieViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        RelativeLayout posterContainer;
        ImageView coverImage;
        TextView episodeBadge;
        TextView subIcon;
        TextView dubText;
        TextView ratingText;
        TextView titleText;
        TextView episodeInfo;
        MyImageView favoriteButton;
        TextView statusLabel;
        RelativeLayout episodeContainer;
        LinearLayout metaContainer, footerContainer;

        public MovieViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            episodeBadge = itemView.findViewById(R.id.rv_aLt5);
            subIcon = itemView.findViewById(R.id.sa_aeu2);
            statusLabel = itemView.findViewById(R.id.ll_ali6);
            episodeContainer = itemView.findViewById(R.id.rl_abd8);
            posterContainer = itemView.findViewById(R.id.btn_akj4);
            coverImage = itemView.findViewById(R.id.rl_anQ8);
            ratingText = itemView.findViewById(R.id.sa_aCL0);
            episodeInfo = itemView.findViewById(R.id.fl_aLf4);
            titleText = itemView.findViewById(R.id.sa_agd3);
            metaContainer = itemView.findViewById(R.id.btn_aFJ0);
            footerContainer = itemView.findViewById(R.id.rv_ahC1);
            dubText = itemView.findViewById(R.id.btn_ali4);
            favoriteButton = itemView.findViewById(R.id.ll_alX8);
            // Three posters per row, each with a 182:268 aspect ratio
            int lrPadding = 16 + 16 + 16 + 16;
            // The fixed 64 is subtracted before dividing into three columns. Example: width 1080
            // gives (1080 − 64) / 3 = 338, and the height is 338 × 268 / 182 = 497 after integer
            // division.
            int posterWidth = (screenWidth - lrPadding) / 3;
            ViewGroup.LayoutParams posterParams = posterContainer.getLayoutParams();
            posterParams.width = posterWidth;
            posterParams.height = posterWidth * 268 / 182;
            posterContainer.setLayoutParams(posterParams);
            // The meta block takes the poster's width so the title and rating line up under the
            // poster, while its height follows its content.
            ViewGroup.LayoutParams metaParams = metaContainer.getLayoutParams();
            metaParams.width = posterWidth;
            metaParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            metaContainer.setLayoutParams(metaParams);
            // These labels are set once per holder. bindMovie only toggles subIcon's visibility,
            // but it sets dubText's text again whenever the dub flag is "1".
            subIcon.setText(StringUtils.getInstance().getStringByIndex(804));
            dubText.setText(StringUtils.getInstance().getStringByIndex(796));
        }
    }

}
