/*
 * Lays out a flat list of PlayHistoryBean items as a RecyclerView grid of rows with up to three
 * cards each. refreshData or appendRows splits the items into rows of three, optionally ending
 * them with a "more" card whose movieId is "-100". Each row is one adapter item: bindRow binds
 * each filled column through its own bindColumn method and hides the empty ones. A normal card
 * reports a detail event and opens the player when its cover is tapped; the "more" card opens
 * CategoryActivity using the ids stored by the last refreshData. Neither data method notifies
 * RecyclerView, so the caller must refresh the list afterwards.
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.mvc.activity.CategoryActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.ScreenLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to create the inflater, resolve the "more" card drawable and launch CategoryActivity
     * and the player.
     */
    private Activity activity;
    /**
     * These ids and regionId are replaced on each refreshData. Click listeners read the fields
     * when tapped, not when bound, so a later refreshData also changes where already bound cards
     * lead.
     */
    private String categoryId;
    private String channelId;
    private String subCategoryId;
    private String regionId;
    /**
     * Set once in the constructor and passed to both CategoryActivity.start and
     * EventReporter.reportDetailEvent.
     */
    private String fromPage;
    /**
     * Measured once from the activity at construction; rotation or resizing does not update it.
     */
    private final int screenWidth;
    /**
     * One entry per adapter position; each inner list holds one to three beans in column order.
     */
    private List<List<PlayHistoryBean>> rows = new ArrayList<>();
    /**
     * Created on the first onCreateViewHolder call and reused after that.
     */
    private LayoutInflater inflater;
    /**
     * Used only as an argument to the detail event report.
     */
    private String pageTag;

    public VideoGridAdapter(Activity activity, String fromPage) {
        this.activity = activity;
        this.fromPage = fromPage;
        this.screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * Binds the first column. The "-100" sentinel gets the "more" layout and returns early; any
     * other bean gets the full poster card. bindColumnTwo and bindColumnThree repeat these steps
     * on their own column's views.
     */
    private void bindColumnOne(final GridViewHolder holder, final PlayHistoryBean item) {
        // "-100" is the movieId that appendRows gives the appended "more" card; such a bean
        // carries no title, poster or flags.
        if (TextUtils.equals(item.movieId, "-100")) {
            // Show "more" card
            holder.overlayOne.setVisibility(View.GONE);
            holder.titleOne.setText("");
            holder.tagOne.setVisibility(View.GONE);
            holder.bottomBarOne.setVisibility(View.GONE);
            holder.subTitleOne.setVisibility(View.GONE);
            // The cover is hidden and the lock icon takes its place showing the hostrequestttl
            // drawable.
            holder.coverOne.setVisibility(View.GONE);
            holder.lockIconOne.setVisibility(View.VISIBLE);
            holder.dubLabelOne.setText("");
            holder.placeholderOne.setVisibility(View.GONE);
            holder.lockIconOne.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.hostrequestttl));
            // The listener goes on the click area rather than the cover, because the cover is GONE
            // and cannot receive taps.
            holder.clickAreaOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ClickUtils.isFastClick drops rapid repeat taps so the activity is not
                    // started twice.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Opens the category screen with the ids stored by refreshData, a fixed "1"
                    // and the adapter's fromPage.
                    CategoryActivity.start(activity, channelId, categoryId, subCategoryId, regionId, "1", fromPage);
                }
            });
            // Returning here skips every normal-card step below, so none of those views are reset
            // for the sentinel.
            return;
        }

        // Holders are recycled, so a view that last showed the "more" card must have its cover and
        // placeholder made visible and its lock icon hidden again.
        holder.placeholderOne.setVisibility(View.VISIBLE);
        holder.coverOne.setVisibility(View.VISIBLE);
        holder.lockIconOne.setVisibility(View.GONE);

        holder.titleOne.setText(item.getTitle());
        holder.coverOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loads the poster without a fade into the center-cropped cover, with gainrefreshpln as
        // the placeholder.
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.coverOne, item.postUrl, R.drawable.gainrefreshpln);

        holder.tagOne.setVisibility(View.VISIBLE);
        holder.bottomBarOne.setVisibility(View.VISIBLE);
        holder.footerOne.setVisibility(View.VISIBLE);
        // The bottom bar is made visible and then hidden, so after this line it is always GONE for
        // a normal card.
        holder.bottomBarOne.setVisibility(View.GONE);

        holder.overlayOne.setVisibility(View.VISIBLE);
        holder.episodeCountOne.setText(item.eps_cnts);
        holder.episodeCountOne.setTextColor(AppContext.getColor(R.color.iv_aIe));
        // The badge text is set once in the holder constructor; each bind hides the badge.
        holder.badgeOne.setVisibility(View.GONE);

        // The dub label appears only when dub is "1" and the config string at index 796 is
        // non-empty; either missing gives an empty text.
        String dubText = TextUtils.equals(item.dub, "1") ? ConfigHelper.getInstance().getStringByIndex(796) : "";
        if (TextUtils.isEmpty(dubText)) {
            // INVISIBLE rather than GONE keeps the label's layout space, so the card's other views
            // do not shift.
            holder.dubLabelOne.setVisibility(View.INVISIBLE);
        } else {
            holder.dubLabelOne.setVisibility(View.VISIBLE);
            holder.dubLabelOne.setText(dubText);
        }

        // At most one quality label is shown and the first matching branch wins. It is tested in
        // this order: quality equal to the string from ConfigHelper.decryptAesEcb, then finished
        // equal to "0", then age equal to "1". A bean with finished "0" and age "1" gets the
        // partexplainlv style unless its quality already matched.
        if (TextUtils.equals(item.quality, ConfigHelper.decryptAesEcb("", ""))) {
            holder.qualityLabelOne.setText(ConfigHelper.getInstance().getStringByIndex(983));
            holder.qualityLabelOne.setBackground(AppContext.getDrawable(R.drawable.sameprofilerch));
            holder.qualityLabelOne.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(item.finished) && TextUtils.equals(item.finished, "0")) {
            holder.qualityLabelOne.setText(ConfigHelper.getInstance().getStringByIndex(1395));
            holder.qualityLabelOne.setBackground(AppContext.getDrawable(R.drawable.partexplainlv));
            holder.qualityLabelOne.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.age, "1")) {
            // This branch takes its text from decryptAesEcb rather than from the indexed config
            // strings used by the other two branches.
            holder.qualityLabelOne.setText(ConfigHelper.decryptAesEcb("", ""));
            holder.qualityLabelOne.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
            holder.qualityLabelOne.setVisibility(View.VISIBLE);
        } else {
            // The label is hidden when no condition matches, so a recycled card does not keep the
            // previous bean's label.
            holder.qualityLabelOne.setVisibility(View.GONE);
        }

        // The placeholder was made VISIBLE above and ends INVISIBLE here, keeping its space but
        // not drawing it.
        holder.placeholderOne.setVisibility(View.INVISIBLE);
        holder.hiddenPanelOne.setVisibility(View.INVISIBLE);

        // The listener for a normal card goes on the cover. Any listener that an earlier "more"
        // bind set on the click area is not removed here.
        holder.coverOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The same processed id is used for the event report and the player launch.
                String processedMovieId = PlaybackTaskManager.getInstance().removeLastThreeChars(item.movieId);
                // The report is sent before navigation, with fixed codes "6" and "41" plus the
                // stored page and category context.
                EventReporter.reportDetailEvent(fromPage, "6", processedMovieId, item.getTitle(), "41", pageTag, channelId, categoryId);
                // launchVideoPlayerAndFinish receives the processed id, the title and fixed
                // numeric arguments 9, 1 and 5.
                IntentNavigator.launchVideoPlayerAndFinish(activity, processedMovieId + "", "", "", 9, 1, item.getTitle(), 5, "", "", false);
            }
        });
    }

    /**
     * Applies the same steps as bindColumnOne to the second column's views.
     */
    private void bindColumnTwo(final GridViewHolder holder, final PlayHistoryBean item) {
        // The same "-100" sentinel test chooses the "more" layout for this column.
        if (TextUtils.equals(item.movieId, "-100")) {
            // Show "more" card
            holder.overlayTwo.setVisibility(View.GONE);
            holder.titleTwo.setText("");
            holder.tagTwo.setVisibility(View.GONE);
            holder.bottomBarTwo.setVisibility(View.GONE);
            holder.subTitleTwo.setVisibility(View.GONE);
            holder.coverTwo.setVisibility(View.GONE);
            holder.lockIconTwo.setVisibility(View.VISIBLE);
            holder.dubLabelTwo.setText("");
            holder.placeholderTwo.setVisibility(View.GONE);
            holder.lockIconTwo.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.hostrequestttl));
            holder.clickAreaTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    CategoryActivity.start(activity, channelId, categoryId, subCategoryId, regionId, "1", fromPage);
                }
            });
            return;
        }

        holder.placeholderTwo.setVisibility(View.VISIBLE);
        holder.coverTwo.setVisibility(View.VISIBLE);
        holder.lockIconTwo.setVisibility(View.GONE);

        holder.titleTwo.setText(item.getTitle());
        holder.coverTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.coverTwo, item.postUrl, R.drawable.gainrefreshpln);

        holder.tagTwo.setVisibility(View.VISIBLE);
        holder.bottomBarTwo.setVisibility(View.VISIBLE);
        holder.footerTwo.setVisibility(View.VISIBLE);
        holder.bottomBarTwo.setVisibility(View.GONE);

        holder.overlayTwo.setVisibility(View.VISIBLE);
        holder.episodeCountTwo.setText(item.eps_cnts);
        holder.episodeCountTwo.setTextColor(AppContext.getColor(R.color.iv_aIe));
        holder.badgeTwo.setVisibility(View.GONE);

        String dubText = TextUtils.equals(item.dub, "1") ? ConfigHelper.getInstance().getStringByIndex(796) : "";
        if (TextUtils.isEmpty(dubText)) {
            holder.dubLabelTwo.setVisibility(View.INVISIBLE);
        } else {
            holder.dubLabelTwo.setVisibility(View.VISIBLE);
            holder.dubLabelTwo.setText(dubText);
        }

        if (TextUtils.equals(item.quality, ConfigHelper.decryptAesEcb("", ""))) {
            holder.qualityLabelTwo.setText(ConfigHelper.getInstance().getStringByIndex(983));
            holder.qualityLabelTwo.setBackground(AppContext.getDrawable(R.drawable.sameprofilerch));
            holder.qualityLabelTwo.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(item.finished) && TextUtils.equals(item.finished, "0")) {
            holder.qualityLabelTwo.setText(ConfigHelper.getInstance().getStringByIndex(1395));
            holder.qualityLabelTwo.setBackground(AppContext.getDrawable(R.drawable.partexplainlv));
            holder.qualityLabelTwo.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.age, "1")) {
            holder.qualityLabelTwo.setText(ConfigHelper.decryptAesEcb("", ""));
            holder.qualityLabelTwo.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
            holder.qualityLabelTwo.setVisibility(View.VISIBLE);
        } else {
            holder.qualityLabelTwo.setVisibility(View.GONE);
        }

        holder.placeholderTwo.setVisibility(View.INVISIBLE);
        holder.hiddenPanelTwo.setVisibility(View.INVISIBLE);
        holder.coverTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                String processedMovieId = PlaybackTaskManager.getInstance().removeLastThreeChars(item.movieId);
                EventReporter.reportDetailEvent(fromPage, "6", processedMovieId, item.getTitle(), "41", pageTag, channelId, categoryId);
                // Unlike the other two columns, the id is passed without concatenating an empty
                // string.
                IntentNavigator.launchVideoPlayerAndFinish(activity, processedMovieId, "", "", 9, 1, item.getTitle(), 5, "", "", false);
            }
        });
    }

    /**
     * Applies the same steps as bindColumnOne to the third column's views.
     */
    private void bindColumnThree(final GridViewHolder holder, final PlayHistoryBean item) {
        // The "-100" sentinel normally lands here or in an earlier column of the last row, because
        // appendRows appends it after all items.
        if (TextUtils.equals(item.movieId, "-100")) {
            // Show "more" card
            holder.overlayThree.setVisibility(View.GONE);
            holder.titleThree.setText("");
            holder.tagThree.setVisibility(View.GONE);
            holder.bottomBarThree.setVisibility(View.GONE);
            holder.subTitleThree.setVisibility(View.GONE);
            holder.coverThree.setVisibility(View.GONE);
            holder.lockIconThree.setVisibility(View.VISIBLE);
            holder.dubLabelThree.setText("");
            holder.placeholderThree.setVisibility(View.GONE);
            holder.lockIconThree.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.hostrequestttl));
            holder.clickAreaThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    CategoryActivity.start(activity, channelId, categoryId, subCategoryId, regionId, "1", fromPage);
                }
            });
            return;
        }

        holder.placeholderThree.setVisibility(View.VISIBLE);
        holder.coverThree.setVisibility(View.VISIBLE);
        holder.lockIconThree.setVisibility(View.GONE);

        holder.titleThree.setText(item.getTitle());
        holder.coverThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.coverThree, item.postUrl, R.drawable.gainrefreshpln);

        holder.tagThree.setVisibility(View.VISIBLE);
        holder.bottomBarThree.setVisibility(View.VISIBLE);
        holder.footerThree.setVisibility(View.VISIBLE);
        holder.bottomBarThree.setVisibility(View.GONE);

        holder.overlayThree.setVisibility(View.VISIBLE);
        holder.episodeCountThree.setText(item.eps_cnts);
        holder.episodeCountThree.setTextColor(AppContext.getColor(R.color.iv_aIe));
        holder.badgeThree.setVisibility(View.GONE);

        String dubText = TextUtils.equals(item.dub, "1") ? ConfigHelper.getInstance().getStringByIndex(796) : "";
        if (TextUtils.isEmpty(dubText)) {
            holder.dubLabelThree.setVisibility(View.INVISIBLE);
        } else {
            holder.dubLabelThree.setVisibility(View.VISIBLE);
            holder.dubLabelThree.setText(dubText);
        }

        if (TextUtils.equals(item.quality, ConfigHelper.decryptAesEcb("", ""))) {
            holder.qualityLabelThree.setText(ConfigHelper.getInstance().getStringByIndex(983));
            holder.qualityLabelThree.setBackground(AppContext.getDrawable(R.drawable.sameprofilerch));
            holder.qualityLabelThree.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(item.finished) && TextUtils.equals(item.finished, "0")) {
            holder.qualityLabelThree.setText(ConfigHelper.getInstance().getStringByIndex(1395));
            holder.qualityLabelThree.setBackground(AppContext.getDrawable(R.drawable.partexplainlv));
            holder.qualityLabelThree.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.age, "1")) {
            holder.qualityLabelThree.setText(ConfigHelper.decryptAesEcb("", ""));
            holder.qualityLabelThree.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
            holder.qualityLabelThree.setVisibility(View.VISIBLE);
        } else {
            holder.qualityLabelThree.setVisibility(View.GONE);
        }

        holder.placeholderThree.setVisibility(View.INVISIBLE);
        holder.hiddenPanelThree.setVisibility(View.INVISIBLE);
        holder.coverThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                String processedMovieId = PlaybackTaskManager.getInstance().removeLastThreeChars(item.movieId);
                EventReporter.reportDetailEvent(fromPage, "6", processedMovieId, item.getTitle(), "41", pageTag, channelId, categoryId);
                IntentNavigator.launchVideoPlayerAndFinish(activity, processedMovieId + "", "", "", 9, 1, item.getTitle(), 5, "", "", false);
            }
        });
    }

    /**
     * Binds one adapter position by sending each bean in the row to the matching column method.
     */
    private void bindRow(GridViewHolder holder, int position) {
        List<PlayHistoryBean> rowData = rows.get(position);
        // All three click areas are hidden first because the holder may be recycled from a fuller
        // row. Without this, a short last row would still show cards from an earlier bind.
        holder.clickAreaOne.setVisibility(View.GONE);
        holder.clickAreaTwo.setVisibility(View.GONE);
        holder.clickAreaThree.setVisibility(View.GONE);

        // Only columns that have data are made visible and bound. For a row of two beans, columns
        // one and two are shown and column three stays GONE. Beans past index 2 are ignored, but
        // appendRows never builds a row longer than three.
        for (int i = 0; i < rowData.size(); i++) {
            if (i == 0) {
                holder.clickAreaOne.setVisibility(View.VISIBLE);
                bindColumnOne(holder, rowData.get(0));
            } else if (i == 1) {
                holder.clickAreaTwo.setVisibility(View.VISIBLE);
                bindColumnTwo(holder, rowData.get(1));
            } else if (i == 2) {
                holder.clickAreaThree.setVisibility(View.VISIBLE);
                bindColumnThree(holder, rowData.get(2));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts rows, not beans: eight beans give three positions (3 + 3 + 2).
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base class, so every position shares one view type and one layout.
        return super.getItemViewType(position);
    }

    /**
     * Splits items into rows of three and appends them to rows; null or empty input changes
     * nothing.
     */
    public void appendRows(List<PlayHistoryBean> items, boolean addMoreCard) {
        if (items != null && items.size() > 0) {
            // The "more" card is added only for more than four items and only if the last item is
            // not already a sentinel, so repeated calls with the same list add it once. It is
            // added to the caller's list itself. Example: seven items become eight, giving rows of
            // 3, 3 and 2 with the sentinel last.
            if (addMoreCard && items.size() > 4 && !TextUtils.equals(items.get(items.size() - 1).movieId, "-100")) {
                PlayHistoryBean moreCard = new PlayHistoryBean();
                moreCard.movieId = "-100";
                items.add(moreCard);
            }

            // Grouping restarts at index 0 on each call, so a new call always opens a fresh row
            // and never fills a short last row from an earlier call.
            List<PlayHistoryBean> currentRow = null;
            for (int i = 0; i < items.size(); i++) {
                // Every index divisible by three (0, 3, 6) starts a new row that is added to rows
                // before it is filled.
                if (i % 3 == 0) {
                    currentRow = new ArrayList<>();
                    rows.add(currentRow);
                }
                currentRow.add(items.get(i));
            }
        }
    }

    /**
     * Replaces the whole data set. It clears rows, stores the navigation and reporting context
     * used by the click handlers, then appends the new items.
     */
    public void refreshData(List<PlayHistoryBean> items, boolean addMoreCard, String categoryId, String channelId,
                            String subCategoryId, String regionId, String pageTag) {
        rows.clear();
        this.categoryId = categoryId;
        this.channelId = channelId;
        this.subCategoryId = subCategoryId;
        this.pageTag = pageTag;
        this.regionId = regionId;
        appendRows(items, addMoreCard);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // All holders come from onCreateViewHolder as GridViewHolder, so this check only guards
        // the cast.
        if (holder instanceof GridViewHolder) {
            bindRow((GridViewHolder) holder, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is built from the activity on first use and kept for all later holders.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        View itemView = inflater.inflate(R.layout.likevarianttrc, parent, false);
        return new GridViewHolder(itemView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Adds nothing beyond the base behavior.
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Holds the views of all three columns of one row layout and sizes each card when the holder
     * is created, not on every bind.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder {
        // Column 1
        RelativeLayout cardOne, hiddenPanelOne, overlayOne, footerOne;
        LinearLayout bottomBarOne;
        TextView tagOne, subTitleOne, titleOne, episodeCountOne, badgeOne, qualityLabelOne, dubLabelOne;
        MyImageView lockIconOne, placeholderOne;
        ImageView coverOne;
        RelativeLayout clickAreaOne;

        // Column 2
        RelativeLayout cardTwo, hiddenPanelTwo, overlayTwo, footerTwo;
        LinearLayout bottomBarTwo;
        TextView tagTwo, subTitleTwo, titleTwo, episodeCountTwo, badgeTwo, qualityLabelTwo, dubLabelTwo;
        MyImageView lockIconTwo, placeholderTwo;
        ImageView coverTwo;
        RelativeLayout clickAreaTwo;

        // Column 3
        RelativeLayout cardThree, hiddenPanelThree, overlayThree, footerThree;
        LinearLayout bottomBarThree;
        TextView tagThree, subTitleThree, titleThree, episodeCountThree, badgeThree, qualityLabelThree, dubLabelThree;
        MyImageView lockIconThree, placeholderThree;
        ImageView coverThree;
        RelativeLayout clickAreaThree;

        public GridViewHolder(View itemView) {
            super(itemView);

            // Bind Column 1
            cardOne = itemView.findViewById(R.id.btn_akj4);
            coverOne = itemView.findViewById(R.id.rl_anQ8);
            tagOne = itemView.findViewById(R.id.sa_aCL0);
            subTitleOne = itemView.findViewById(R.id.fl_aLf4);
            titleOne = itemView.findViewById(R.id.sa_agd3);
            clickAreaOne = itemView.findViewById(R.id.btn_aFJ0);
            bottomBarOne = itemView.findViewById(R.id.rv_ahC1);
            episodeCountOne = itemView.findViewById(R.id.rv_aLt5);
            badgeOne = itemView.findViewById(R.id.sa_aeu2);
            qualityLabelOne = itemView.findViewById(R.id.ll_ali6);
            overlayOne = itemView.findViewById(R.id.rl_abd8);
            footerOne = itemView.findViewById(R.id.rv_aAA3);
            lockIconOne = itemView.findViewById(R.id.sa_aeC7);
            dubLabelOne = itemView.findViewById(R.id.btn_ali4);
            placeholderOne = itemView.findViewById(R.id.ll_alX8);
            hiddenPanelOne = itemView.findViewById(R.id.btn_aGk2);

            // Each card's width comes from ScreenLayout.columnCount and its height from
            // ScreenLayout.itemHeight, both read from the shared ScreenLayout instance.
            ViewGroup.LayoutParams params1 = cardOne.getLayoutParams();
            int screenWidth = VideoGridAdapter.this.screenWidth;
            params1.width = ScreenLayout.getInstance().columnCount;
            params1.height = ScreenLayout.getInstance().itemHeight;
            cardOne.setLayoutParams(params1);

            // The click area has the card's width and fills the row's height.
            ViewGroup.LayoutParams clickParams1 = clickAreaOne.getLayoutParams();
            clickParams1.width = ScreenLayout.getInstance().columnCount;
            clickParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            clickAreaOne.setLayoutParams(clickParams1);

            // Bind Column 2
            cardTwo = itemView.findViewById(R.id.rl_aHL5);
            coverTwo = itemView.findViewById(R.id.btn_acw0);
            tagTwo = itemView.findViewById(R.id.fl_adz4);
            subTitleTwo = itemView.findViewById(R.id.ll_aLE7);
            titleTwo = itemView.findViewById(R.id.iv_ano4);
            clickAreaTwo = itemView.findViewById(R.id.sp_abZ2);
            bottomBarTwo = itemView.findViewById(R.id.btn_aHS1);
            episodeCountTwo = itemView.findViewById(R.id.btn_adI6);
            badgeTwo = itemView.findViewById(R.id.btn_aeU8);
            qualityLabelTwo = itemView.findViewById(R.id.btn_acZ3);
            overlayTwo = itemView.findViewById(R.id.iv_abe4);
            footerTwo = itemView.findViewById(R.id.rv_ahJ1);
            lockIconTwo = itemView.findViewById(R.id.fl_alG2);
            dubLabelTwo = itemView.findViewById(R.id.btn_alH6);
            placeholderTwo = itemView.findViewById(R.id.sp_abt2);
            hiddenPanelTwo = itemView.findViewById(R.id.sa_aiE8);

            // The second column is sized with the same ScreenLayout values as the first.
            ViewGroup.LayoutParams params2 = cardTwo.getLayoutParams();
            params2.width = ScreenLayout.getInstance().columnCount;
            params2.height = ScreenLayout.getInstance().itemHeight;
            cardTwo.setLayoutParams(params2);

            ViewGroup.LayoutParams clickParams2 = clickAreaTwo.getLayoutParams();
            clickParams2.width = ScreenLayout.getInstance().columnCount;
            clickParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            clickAreaTwo.setLayoutParams(clickParams2);

            // Bind Column 3
            cardThree = itemView.findViewById(R.id.ll_aHl7);
            coverThree = itemView.findViewById(R.id.sa_acw2);
            tagThree = itemView.findViewById(R.id.sp_ady2);
            subTitleThree = itemView.findViewById(R.id.rv_aLD0);
            titleThree = itemView.findViewById(R.id.iv_ann4);
            clickAreaThree = itemView.findViewById(R.id.iv_abZ9);
            bottomBarThree = itemView.findViewById(R.id.fl_aHR4);
            episodeCountThree = itemView.findViewById(R.id.fl_adI7);
            badgeThree = itemView.findViewById(R.id.fl_aew7);
            qualityLabelThree = itemView.findViewById(R.id.ll_alk8);
            overlayThree = itemView.findViewById(R.id.ll_abe0);
            footerThree = itemView.findViewById(R.id.btn_ahJ3);
            lockIconThree = itemView.findViewById(R.id.fl_alG9);
            dubLabelThree = itemView.findViewById(R.id.rl_alH4);
            placeholderThree = itemView.findViewById(R.id.rl_abT2);
            hiddenPanelThree = itemView.findViewById(R.id.btn_aig6);

            // The third column is sized with the same ScreenLayout values as the first.
            ViewGroup.LayoutParams params3 = cardThree.getLayoutParams();
            params3.width = ScreenLayout.getInstance().columnCount;
            params3.height = ScreenLayout.getInstance().itemHeight;
            cardThree.setLayoutParams(params3);

            ViewGroup.LayoutParams clickParams3 = clickAreaThree.getLayoutParams();
            clickParams3.width = ScreenLayout.getInstance().columnCount;
            clickParams3.height = ViewGroup.LayoutParams.MATCH_PARENT;
            clickAreaThree.setLayoutParams(clickParams3);

            // The badge text does not depend on the bean, so it is set once per holder from config
            // index 804; binding only changes the badge's visibility.
            badgeOne.setText(ConfigHelper.getInstance().getStringByIndex(804));
            badgeTwo.setText(ConfigHelper.getInstance().getStringByIndex(804));
            badgeThree.setText(ConfigHelper.getInstance().getStringByIndex(804));
        }
    }
}
