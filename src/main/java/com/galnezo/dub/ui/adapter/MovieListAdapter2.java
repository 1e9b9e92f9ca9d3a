/*
 * Shows search results as a grid of poster cards, three per row, and sends each tap to analytics,
 * playback or the saved-record store. Callers load data with replaceItems and must refresh the
 * adapter themselves. onCreateViewHolder sizes every card from the screen width read in the
 * constructor, and bindItem fills it with one of two layouts chosen by m_type_2. The static
 * tracking fields are shared by all instances and are read at tap time by both the card click
 * handler and toggleFavorite. The favorite icon reflects MovieRecordManager, queried with the item
 * id, a fixed suffix and "3".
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
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StringConstants;

import java.util.ArrayList;
import java.util.List;

public class MovieListAdapter2
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, never null; replaceItems refills this same instance instead of swapping
     * references.
     */
    private List<SearchMovieBean.SearchMovieDetailBean2> items = new ArrayList<>();
    private Activity activity;
    /**
     * Read once in the constructor, so a later change in screen width does not resize cards made
     * by this adapter.
     */
    private final int screenWidth;
    /**
     * Optional; the click handler checks for null before calling it.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Chooses the analytics call on tap: when non-empty, reportExtendedEvent is used; when empty,
     * reportDetailed runs only if diff5pt7 is non-empty.
     */
    private String fromSource;
    private String fromPage;
    /**
     * Created lazily on the first onCreateViewHolder and reused for every later card.
     */
    private LayoutInflater inflater;

    /**
     * Static, so whichever screen sets these last affects the events reported by every instance of
     * this adapter.
     */
    public static String trackingCode;
    public static String trackingLabel;
    public static String diff5pt7;
    public static String diff5pt6;
    public static String diff5pt5;
    public static String diff5pt4;

    public MovieListAdapter2(Activity activity, String fromPage, String fromSource) {
        this.activity = activity;
        this.fromPage = fromPage;
        this.fromSource = fromSource;
        this.screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Only one view type is ever returned, so every holder is a MovieViewHolder.
        return super.getItemViewType(i);
    }

    /**
     * A null list keeps the current items, and an empty list clears them. Nothing is notified
     * here, so the caller must trigger a refresh.
     */
    public void replaceItems(List<SearchMovieBean.SearchMovieDetailBean2> list) {
        if (list != null) {
            this.items.clear();
            this.items.addAll(list);
        }
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
            int i) {
        if (viewHolder instanceof MovieViewHolder) {
            bindItem((MovieViewHolder) viewHolder,
                    i);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup, int i) {
        if (inflater == null) {
            inflater = LayoutInflater.from(this.activity);
        }
        // attachToRoot is false because RecyclerView adds the card to its parent itself.
        View inflate = inflater.inflate(R.layout.sortagainstlong,
                viewGroup, false);
        return new MovieViewHolder(inflate);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
    }

    /**
     * Called on every tap that passes the fast-click check, before any event is reported or the
     * player opens.
     */
    public interface OnItemClickListener {
        void onItemClick(SearchMovieBean.SearchMovieDetailBean2 searchMovieDetailBean2);
    }

    /**
     * Sizes and fixed badge texts are set once per holder in its constructor; bindItem then
     * changes only per-item state.
     */
    private class MovieViewHolder extends RecyclerView.ViewHolder {
        TextView rateText, episodeText, seasonEpsText,
                dubBadge, subBadge, qualityBadge;
        RelativeLayout tvInfoContainer, posterContainer;
        ImageView coverImage;
        MyImageView favoriteButton;
        TextView titleText;
        LinearLayout ratingRow, tagRow;
        View rootView;


        public MovieViewHolder(View view) {
            super(view);
            this.rootView = view;
            episodeText = view.findViewById(R.id.rv_aLt5);
            subBadge = view.findViewById(R.id.sa_aeu2);
            qualityBadge = view.findViewById(R.id.ll_ali6);
            tvInfoContainer = view.findViewById(R.id.rl_abd8);
            posterContainer = view.findViewById(R.id.btn_akj4);
            coverImage = view.findViewById(R.id.rl_anQ8);
            rateText = view.findViewById(R.id.sa_aCL0);
            seasonEpsText = view.findViewById(R.id.fl_aLf4);
            titleText = view.findViewById(R.id.sa_agd3);
            ratingRow = view.findViewById(R.id.btn_aFJ0);
            tagRow = view.findViewById(R.id.rv_ahC1);
            dubBadge = view.findViewById(R.id.btn_ali4);
            favoriteButton = view.findViewById(R.id.ll_alX8);
            // three posters per row, height in a 160:112 ratio to the width
            int posterHeight = ((MovieListAdapter2.this.screenWidth - 76) / 3) * 160 / 112;
            ViewGroup.LayoutParams layoutParams = posterContainer.getLayoutParams();
            // Width uses the same integer division. For a 1080 px screen, (1080 - 76) / 3 = 334 px
            // wide and 334 * 160 / 112 = 477 px high, with the fractions dropped at each step.
            layoutParams.width = (MovieListAdapter2.this.screenWidth - 76) / 3;
            layoutParams.height = posterHeight;
            posterContainer.setLayoutParams(layoutParams);
            // The rating row gets the poster width so the two stay aligned in each column.
            ViewGroup.LayoutParams layoutParams2 = ratingRow.getLayoutParams();
            layoutParams2.width = (MovieListAdapter2.this.screenWidth - 76) / 3;
            ratingRow.setLayoutParams(layoutParams2);
            // Default badge texts. bindItem only changes the sub badge's visibility and may
            // rewrite the dub badge text.
            this.subBadge.setText(ConfigHelper.getInstance().getStringByIndex(804));
            this.dubBadge.setText(ConfigHelper.getInstance().getStringByIndex(796));
        }
    }

    private void bindItem(MovieViewHolder movieViewHolder,
            int i) {
        SearchMovieBean.SearchMovieDetailBean2 searchMovieDetailBean2 = this.items.get(i);
        movieViewHolder.rateText.setText(searchMovieDetailBean2.rate);
        movieViewHolder.titleText.setText(searchMovieDetailBean2.title);
        // Uses the application context and shows the placeholder drawable until the cover URL
        // loads.
        BitmapLoader.loadUrlNoFade(AppContext.getContext(),
                movieViewHolder.coverImage, searchMovieDetailBean2.cover, R.drawable.gainrefreshpln);
        // When m_type_2 is "1", the info container with episode, badges and favorite icon is used;
        // any other value shows the season/episode line instead.
        if (TextUtils.equals(searchMovieDetailBean2.m_type_2, "1")) {
            movieViewHolder.tvInfoContainer.setVisibility(View.VISIBLE);
            // A new_flag of exactly "1" prefixes config string 444 and a space to ep and uses the
            // highlight color; otherwise ep is shown plain in the normal color.
            if (TextUtils.equals(searchMovieDetailBean2.new_flag, "1")) {
                movieViewHolder.episodeText.setText(ConfigHelper.getInstance().getStringByIndex(444) + " " + searchMovieDetailBean2.ep);
                movieViewHolder.episodeText.setTextColor(AppContext.getColor(R.color.fl_afL));
            } else {
                movieViewHolder.episodeText.setText(searchMovieDetailBean2.ep);
                movieViewHolder.episodeText.setTextColor(AppContext.getColor(R.color.iv_aIe));
            }
            if (TextUtils.equals(searchMovieDetailBean2.sub, "1")) {
                movieViewHolder.subBadge.setVisibility(View.VISIBLE);
            } else {
                movieViewHolder.subBadge.setVisibility(View.GONE);
            }
            // The dub text is empty unless dub is "1". An empty text, which also happens when
            // config string 796 is empty, makes the badge INVISIBLE, so it still takes space,
            // unlike the sub badge, which becomes GONE.
            String stringByIndex = TextUtils.equals(searchMovieDetailBean2.dub, "1") ? ConfigHelper.getInstance().getStringByIndex(796) : "";
            if (TextUtils.isEmpty(stringByIndex)) {
                movieViewHolder.dubBadge.setVisibility(View.INVISIBLE);
            } else {
                movieViewHolder.dubBadge.setVisibility(View.VISIBLE);
                movieViewHolder.dubBadge.setText(stringByIndex);
            }
            // Only one badge is shown, and the first match wins: the quality check, then finished
            // == "0", then age == "1". For example, finished "0" with age "1" shows the 1395
            // badge. If none matches, the badge is hidden.
            if (TextUtils.equals(searchMovieDetailBean2.quality, ConfigHelper.decryptAesEcb("", ""))) {
                movieViewHolder.qualityBadge.setText(ConfigHelper.getInstance().getStringByIndex(983));
                movieViewHolder.qualityBadge.setBackground(AppContext.getDrawable(R.drawable.sameprofilerch));
                movieViewHolder.qualityBadge.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(searchMovieDetailBean2.finished) && TextUtils.equals(searchMovieDetailBean2.finished, "0")) {
                movieViewHolder.qualityBadge.setText(ConfigHelper.getInstance().getStringByIndex(1395));
                movieViewHolder.qualityBadge.setBackground(AppContext.getDrawable(R.drawable.partexplainlv));
                movieViewHolder.qualityBadge.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(searchMovieDetailBean2.age, "1")) {
                movieViewHolder.qualityBadge.setText(ConfigHelper.decryptAesEcb("", ""));
                movieViewHolder.qualityBadge.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
                movieViewHolder.qualityBadge.setVisibility(View.VISIBLE);
            } else {
                movieViewHolder.qualityBadge.setVisibility(View.GONE);
            }
            // The lookup key must be built exactly as in toggleFavorite, or the icon and the saved
            // record drift apart. The tag is 1 when a record exists and 2 when it does not.
            if (MovieRecordManager.getInstance().hasHistoryRecord(searchMovieDetailBean2.id + ConfigHelper.decryptAesEcb("", "") + "3")) {
                movieViewHolder.favoriteButton.setMyImageDrawable(249);
                movieViewHolder.favoriteButton.setTag(1);
            } else {
                movieViewHolder.favoriteButton.setMyImageDrawable(248);
                movieViewHolder.favoriteButton.setTag(2);
            }
        } else {
            movieViewHolder.tvInfoContainer.setVisibility(View.GONE);
            // Any non-empty new_flag, not just "1", gives the bold highlighted form, with 444
            // joined to ss_eps without a space.
            if (TextUtils.isEmpty(searchMovieDetailBean2.new_flag)) {
                movieViewHolder.seasonEpsText.setTextColor(this.activity.getResources().getColor(R.color.btn_aGt));
                movieViewHolder.seasonEpsText.setText(searchMovieDetailBean2.ss_eps);
                movieViewHolder.seasonEpsText.setTypeface(Typeface.DEFAULT);
            } else {
                movieViewHolder.seasonEpsText.setTextColor(this.activity.getResources().getColor(R.color.fl_afL));
                movieViewHolder.seasonEpsText.setText(ConfigHelper.getInstance().getStringByIndex(444) + "" + searchMovieDetailBean2.ss_eps);
                movieViewHolder.seasonEpsText.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // data_type 1 replaces the text set above with pub_date and always shows it, even when
            // ss_eps is empty. Otherwise the line is hidden only when ss_eps is empty.
            if (searchMovieDetailBean2.data_type == 1) {
                movieViewHolder.seasonEpsText.setVisibility(View.VISIBLE);
                movieViewHolder.seasonEpsText.setText(searchMovieDetailBean2.pub_date);
            } else if (TextUtils.isEmpty(searchMovieDetailBean2.ss_eps)) {
                movieViewHolder.seasonEpsText.setVisibility(View.GONE);
            } else {
                movieViewHolder.seasonEpsText.setVisibility(View.VISIBLE);
            }
        }
        // A new listener is made on each bind so that it holds the item now at this position
        // rather than the item a recycled holder last showed.
        movieViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps rejected by isFastClick do nothing: no callback, no event, no navigation.
                if (!ClickUtils.isFastClick()) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(searchMovieDetailBean2);
                    }
                    // The m_type_2 checks are tried in order and only the first match runs. This
                    // first branch reports an event but opens nothing.
                    if (TextUtils.equals(searchMovieDetailBean2.m_type_2, ConfigHelper.decryptAesEcb("", ""))) {
                        // A non-empty fromSource sends the extended event. Otherwise the detailed
                        // event goes out only when diff5pt7 is set, and if neither holds nothing
                        // is reported.
                        if (!TextUtils.isEmpty(fromSource)) {
                            EventReporter.reportExtendedEvent("8",
                                    fromSource, 1, searchMovieDetailBean2.id,
                                    searchMovieDetailBean2.title, "1",
                                    diff5pt7, diff5pt6, diff5pt5,
                                    diff5pt4, "", "3", fromPage);
                        } else if (!TextUtils.isEmpty(diff5pt7)) {
                            EventReporter.reportDetailed(fromPage, "6",
                                    searchMovieDetailBean2.id, searchMovieDetailBean2.title, "1",
                                    "", "", "",
                                    diff5pt7, diff5pt6, diff5pt5, diff5pt4, trackingCode);
                        }
                    } else if (TextUtils.equals(searchMovieDetailBean2.m_type_2, ConfigHelper.decryptAesEcb("", ""))) {
                        if (TextUtils.isEmpty(fromSource)) {
                            if (!TextUtils.isEmpty(diff5pt7)) {
                                EventReporter.reportDetailed(fromPage, "6",
                                        searchMovieDetailBean2.id, searchMovieDetailBean2.title, "2",
                                        "", "", "",
                                        diff5pt7, diff5pt6, diff5pt5, diff5pt4, trackingCode);
                            }
                        } else {
                            EventReporter.reportExtendedEvent("8",
                                    fromSource, 1, searchMovieDetailBean2.id,
                                    searchMovieDetailBean2.title, "2",
                                    diff5pt7, diff5pt6, diff5pt5,
                                    diff5pt4, "", "4", fromPage);
                        }
                        // Navigation happens whether or not an event was reported above.
                        IntentNavigator.finishOrLaunchPlayer(activity,
                                searchMovieDetailBean2.id,
                                "", "", 1, 2, searchMovieDetailBean2.title,
                                3, "", "", false);
                    } else if (TextUtils.equals(searchMovieDetailBean2.m_type_2, "1")) {
                        if (!TextUtils.isEmpty(fromSource)) {
                            EventReporter.reportExtendedEvent("9",
                                    fromSource, 1, searchMovieDetailBean2.id,
                                    searchMovieDetailBean2.title, "4",
                                    diff5pt7, diff5pt6, diff5pt5,
                                    diff5pt4, "", "4", fromPage);
                        } else if (!TextUtils.isEmpty(diff5pt7)) {
                            EventReporter.reportDetailed(fromPage, "6",
                                    searchMovieDetailBean2.id, searchMovieDetailBean2.title, "20",
                                    "", "", "",
                                    diff5pt7, diff5pt6, diff5pt5, diff5pt4, trackingCode);
                        }
                        // Items with m_type_2 "1" open the player through
                        // launchVideoPlayerAndFinish with 1, 1 and 5, unlike the 1, 2 and 3 used
                        // in the branch above.
                        IntentNavigator.launchVideoPlayerAndFinish(activity,
                                searchMovieDetailBean2.id,
                                "", "", 1, 1, searchMovieDetailBean2.title,
                                5, "", "", false);
                    }
                }
            }
        });
        movieViewHolder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes action 0, which never matches the report-only check, so a tap always goes
                // to the save path.
                toggleFavorite(0,
                        searchMovieDetailBean2);
            }
        });
    }

    // action 1 or 2 only reports the current state when it already matches; any other value saves the record
    private void toggleFavorite(int action,
            SearchMovieBean.SearchMovieDetailBean2 searchMovieDetailBean2) {
        // The outcome is checked by querying MovieRecordManager again rather than by trusting
        // saveWatchHistory. Any exception ends the method with no toast, event or refresh.
        try {
            boolean hasHistoryRecord = MovieRecordManager.getInstance().hasHistoryRecord(searchMovieDetailBean2.id + ConfigHelper.decryptAesEcb("", "") + "3");
            // Example: action 1 with no record shows string 1403 and reports "24", while action 2
            // with a record shows 762 and reports "23". Both refresh the list and return without
            // saving.
            if ((!hasHistoryRecord && action == 1) || (hasHistoryRecord && action == 2)) {
                if (hasHistoryRecord) {
                    ToastUtils.showResult(ConfigHelper.getInstance().getStringByIndex(762), hasHistoryRecord);
                    notifyDataSetChanged();
                    EventReporter.reportDetailed(this.fromPage, "23", searchMovieDetailBean2.id, searchMovieDetailBean2.title,
                            "20", "", "", "", diff5pt7, diff5pt6, diff5pt5, diff5pt4, trackingCode);
                    return;
                }
                ToastUtils.showResult(ConfigHelper.getInstance().getStringByIndex(1403), hasHistoryRecord);
                notifyDataSetChanged();
                EventReporter.reportDetailed(this.fromPage, "24", searchMovieDetailBean2.id, searchMovieDetailBean2.title,
                        "20", "", "", "", diff5pt7, diff5pt6, diff5pt5, diff5pt4, trackingCode);
                return;
            }
            // videofrom is 3, so movieId ends in the same "3" used by the lookups in bindItem and
            // above.
            PlayHistoryBean info = new PlayHistoryBean();
            info.videofrom = 3;
            info.movieId = searchMovieDetailBean2.id + ConfigHelper.decryptAesEcb("", "") + info.videofrom;
            info.postUrl = searchMovieDetailBean2.cover;
            info.title = searchMovieDetailBean2.title;
            info.sub = searchMovieDetailBean2.sub;
            info.dub = searchMovieDetailBean2.dub;
            info.quality = searchMovieDetailBean2.quality;
            info.age = searchMovieDetailBean2.age;
            info.finished = searchMovieDetailBean2.finished;
            info.ep = searchMovieDetailBean2.ep;
            MovieRecordManager.getInstance().saveWatchHistory(info, true, false);
            // The re-check decides the result: when the record exists, string 762 and event "23"
            // are used; when it does not, string 1403 and event "24" are used.
            boolean hasHistoryRecord2 = MovieRecordManager.getInstance().hasHistoryRecord(info.movieId);
            if (hasHistoryRecord2) {
                // The two preference flags and the RxBus post happen only when the record was
                // found after saving.
                ChannelHelper.putBoolean3(AppContext.getContext(), StringConstants.encodedText29, true);
                ChannelHelper.putBoolean3(AppContext.getContext(), StringConstants.encodedText30, true);
                RxBus.getInstance().post(StringConstants.encodedText38);
                ToastUtils.showResult(ConfigHelper.getInstance().getStringByIndex(762), hasHistoryRecord2);
                EventReporter.reportDetailed(this.fromPage, "23", searchMovieDetailBean2.id, searchMovieDetailBean2.title,
                        "20", "", "", "", diff5pt7, diff5pt6, diff5pt5, diff5pt4, trackingCode);
            } else {
                ToastUtils.showResult(ConfigHelper.getInstance().getStringByIndex(1403), hasHistoryRecord2);
                EventReporter.reportDetailed(this.fromPage, "24", searchMovieDetailBean2.id, searchMovieDetailBean2.title,
                        "20", "", "", "", diff5pt7, diff5pt6, diff5pt5, diff5pt4, trackingCode);
            }
            // Rebinds every card so the favorite icon reads the stored state again.
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Calls ShareHelper.shareTemplate with the item's id and title and the value 3. The position
     * argument is not read.
     */
    private void openDetail(int position,
            SearchMovieBean.SearchMovieDetailBean2 searchMovieDetailBean2) {
        ShareHelper.shareTemplate(this.activity,
                ConfigHelper.decryptAesEcb(
                        "", ""),
                searchMovieDetailBean2.id, searchMovieDetailBean2.title, 3);
    }
}
