/*
 * Shows a flat list of catalog items in a RecyclerView as rows of up to three posters each.
 * setData (or setSectionData) clears the rows and stores the source and category values that click
 * handlers and reports read later. It then calls splitIntoRows, which may append a "-100" sentinel
 * item and then groups the items in threes. On bind, bindRow shows only the slots a row fills and
 * hands each item to the bind method for its slot, which draws either the sentinel, whose tap
 * opens the playlist screen, or a poster with rating, badges and a history-record toggle. The
 * toggle calls toggleFavorite, which checks the icon's tag against the stored record state, saves
 * a PlayHistoryBean and rebinds every row.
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.ui.activity.AlbumDetailActivity;
import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.util.ToastUtils;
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
import com.galnezo.dub.util.ScreenLayout;
import com.galnezo.dub.util.ShareHelper;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses one view type, and every row is one inflated layout with three fixed slots, so a row never
 * shows more than three items.
 */
public class LikeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate views, read resources and drawables, and as the context for every screen
     * launch made from a click.
     */
    private Activity activity;
    /**
     * Each inner list is one row of at most three items, built by splitIntoRows. The outer index
     * equals the adapter position, so 8 items become rows of 3, 3 and 2, and getItemCount returns
     * 3.
     */
    private List<List<PageDataBean.DataBeanX.DataBean.ItemBean>> rows=new ArrayList<>();
    /**
     * Read once in the constructor. Slot sizes in the holder come from ScreenLayout rather than
     * from this value.
     */
    private final int screenWidth;
    private LayoutInflater inflater;
    /**
     * This field and the next four are set only in setData. The click listeners read them when a
     * tap happens, not when the row is bound, so a listener bound before a later setData sends the
     * newer values.
     */
    private String sourceTag;
    private String extraTag;
    private String listId;
    private String categoryId;
    private String typeId;
    /**
     * Fixed at construction and passed to every report and every detail screen this adapter opens.
     */
    private String pageSource;

    /**
     * Only stores the activity and source. No rows exist until setData or splitIntoRows is called.
     */
    public LikeListAdapter(Activity activity, String pageSource) {
        this.activity = activity;
        this.pageSource = pageSource;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * Fills the first slot of a row. Holders are recycled, so each branch sets the visibility of
     * the views it depends on and installs fresh click listeners, replacing those left by an
     * earlier item.
     */
    private void bindFirstItem(final ItemViewHolder holder, final PageDataBean.DataBeanX.DataBean.ItemBean item) {
        // "-100" is the placeholder entry that opens the full list
        if (TextUtils.equals(item.getId(), "-100")) {
            // The sentinel hides the poster, rating, play count and favorite icon, and shows only
            // addImage with the hostrequestttl drawable. The tap target is the whole item
            // container rather than the cover.
            holder.infoLayout.setVisibility(View.GONE);
            holder.titleText.setText("");
            holder.ratingText.setVisibility(View.GONE);
            holder.ratingLayout.setVisibility(View.GONE);
            holder.playCountText.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.GONE);
            holder.addImage.setVisibility(View.VISIBLE);
            holder.dubText.setText("");
            holder.favoriteImage.setVisibility(View.GONE);
            holder.addImage.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.hostrequestttl));
            holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that ClickUtils.isFastClick reports as too quick is dropped, so
                    // repeated taps do not start the playlist screen more than once.
                    if (ClickUtils.isFastClick()){
                        return;
                    }
                    // Opens the playlist screen with the list, source, category and type values
                    // stored by setData, and "1" as the sixth argument in all three slots.
                    PlaylistDetailActivity.start(activity,listId,sourceTag,categoryId,typeId,"1",pageSource);
                }
            });
        } else {
            // Restores the cover and favorite icon that the sentinel branch may have hidden in
            // this recycled holder, and hides the add image.
            holder.favoriteImage.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.addImage.setVisibility(View.GONE);
            holder.titleText.setText(item.getTitle());
            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads the cover URL without a fade, showing gainrefreshpln until the image arrives.
            BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.coverImage, item.getCover(), R.drawable.gainrefreshpln);
            // Items with open_type "1" show a play count and open the album detail screen. Every
            // other item shows rating, badges and the history toggle, and its cover launches the
            // player.
            if (TextUtils.equals(item.getOpen_type(), "1")) {
                holder.ratingText.setVisibility(View.GONE);
                holder.playCountText.setTextColor(activity.getResources().getColor(R.color.btn_aGt));
                holder.playCountText.setBackground(activity.getResources().getDrawable(R.drawable.waremaximumntr));
                // Builds the text from the count, a space and localized string 740, so a count of
                // 12 gives "12 " followed by that string.
                holder.playCountText.setText(item.getCnts() + " " + StringUtils.getInstance().getString(740));
                holder.playCountText.setTypeface(Typeface.DEFAULT);

                holder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports with action "6" and code "5". The player branch below reports
                        // the same action with code "20", so reports can tell the two tap kinds
                        // apart.
                        EventReporter.reportDetailEvent(pageSource, "6", item.getId(), item.getTitle(), "5", extraTag, listId, sourceTag);
                        // Opens album detail with the item id as a string, the title, the stored
                        // typeId, "7" and false.
                        AlbumDetailActivity.startWithFlag(activity, item.getId() + "", item.getTitle(), StringUtils.decode("", ""), typeId, "7", false, pageSource);
                    }
                });
            } else {
                // The rating views are made visible first, because a recycled holder may have
                // hidden them. The layout is hidden again just below when the item has no rate.
                holder.ratingText.setVisibility(View.VISIBLE);
                holder.ratingLayout.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.getRate())) {
                    holder.ratingLayout.setVisibility(View.GONE);
                } else {
                    // A one-character rate such as "8" becomes "8.0". It is written back with
                    // setRate, so a later rebind sees "8.0" with length 3 and does not append
                    // again. Values such as "10" or "8.5" are left unchanged.
                    if (item.getRate().length() == 1) {
                        item.setRate(item.getRate() + ".0");
                    }
                }
                // The text is set even when the rate is empty, but in that case its layout was
                // hidden just above.
                holder.ratingText.setText(item.getRate());
                holder.infoLayout.setVisibility(View.VISIBLE);
                // When new_flag is "1", localized string 444 and a space are placed before the
                // episode state in color fl_afL. Otherwise the plain episode state is shown in
                // iv_aIe.
                if (TextUtils.equals(item.getNew_flag(), "1")) {
                    holder.episodeText.setText(StringUtils.getInstance().getString(444) + " " + item.getEp_state());
                    holder.episodeText.setTextColor(AppContext.getColor(R.color.fl_afL));
                } else {
                    holder.episodeText.setText(item.getEp_state());
                    holder.episodeText.setTextColor(AppContext.getColor(R.color.iv_aIe));
                }
                // The sub label's text was set once in the holder constructor. Binding only
                // switches its visibility.
                if (TextUtils.equals(item.getSub(), "1")) {
                    holder.subText.setVisibility(View.VISIBLE);
                } else {
                    holder.subText.setVisibility(View.GONE);
                }
                String dub = "";
                if (TextUtils.equals(item.getDub(), "1")) {
                    dub = StringUtils.getInstance().getString(796);
                }
                // INVISIBLE rather than GONE keeps the dub label's space, so the slot's layout
                // does not shift between dubbed and undubbed items.
                if (TextUtils.isEmpty(dub)) {
                    holder.dubText.setVisibility(View.INVISIBLE);
                } else {
                    holder.dubText.setVisibility(View.VISIBLE);
                    holder.dubText.setText(dub);
                }
                // At most one tag shows, chosen in this order: a quality equal to the decoded
                // value, then finished "0", then age_flag "1". For example, an item with another
                // quality, finished "0" and age_flag "1" shows string 1395 on the partexplainlv
                // background.
                if (TextUtils.equals(item.getQuality(), StringUtils.decode("", ""))) {
                    holder.tagText.setText(StringUtils.getInstance().getString(983));
                    holder.tagText.setBackground(AppContext.getDrawable(R.drawable.sameprofilerch));
                    holder.tagText.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(item.finished) && TextUtils.equals(item.finished, "0")) {
                        holder.tagText.setText(StringUtils.getInstance().getString(1395));
                        holder.tagText.setBackground(AppContext.getDrawable(R.drawable.partexplainlv));
                        holder.tagText.setVisibility(View.VISIBLE);
                    } else {
                        if (TextUtils.equals(item.getAge_flag(), "1")) {
                            holder.tagText.setText(StringUtils.decode("", ""));
                            holder.tagText.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
                            holder.tagText.setVisibility(View.VISIBLE);
                        } else {
                            holder.tagText.setVisibility(View.GONE);
                        }
                    }
                }
                // The record key is the item id, the decoded string and "3". toggleFavorite builds
                // the same key as movieId with videofrom 3, so the two must change together or the
                // icon will disagree with the saved state.
                boolean hasHistoryRecord = MovieRecordManager.getInstance().hasHistoryRecord(item.getId() + StringUtils.decode("", "") + "3");
                if (hasHistoryRecord) {
                    // Tag 1 means a record existed at bind time and tag 2 means none did. The
                    // click passes the tag, not a fresh lookup, so toggleFavorite can tell when
                    // the icon is out of date.
                    holder.favoriteImage.setMyImageDrawable(249);
                    holder.favoriteImage.setTag(1);
                } else {
                    holder.favoriteImage.setMyImageDrawable(248);
                    holder.favoriteImage.setTag(2);
                }
                holder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops taps that come too quickly, so the player is not launched twice
                        // from one poster.
                        if (ClickUtils.isFastClick()){
                            return;
                        }
                        // Same report as the album branch, but with code "20".
                        EventReporter.reportDetailEvent(pageSource, "6", item.getId(), item.getTitle(), "20", extraTag, listId, sourceTag);
                        // Launches the player with the item id and title. Every other argument is
                        // a fixed value.
                        IntentNavigator.launchVideoPlayerAndFinish(activity, item.getId() + "", "", "", 9, 1, item.getTitle(), 5, "", "", false);
                    }
                });
                holder.favoriteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag was set a few lines above in this same bind, so it is 1 or 2
                        // when this listener fires.
                        toggleFavorite((Integer) holder.favoriteImage.getTag(),  item);
                    }
                });
            }
        }
    }

    /**
     * Runs the same steps as bindFirstItem on the second slot's views. A change to slot behaviour
     * has to be repeated in all three bind methods to keep the slots alike.
     */
    private void bindSecondItem(final ItemViewHolder holder, final PageDataBean.DataBeanX.DataBean.ItemBean item) {
        // The sentinel lands here when the list size plus one leaves a remainder of 2 after
        // dividing by 3. For example, 7 items plus the sentinel make 8, giving a last row of item
        // 6 and the sentinel.
        if (TextUtils.equals(item.getId(), "-100")) {
            holder.secondInfoLayout.setVisibility(View.GONE);
            holder.secondTitleText.setText("");
            holder.secondRatingText.setVisibility(View.GONE);
            holder.secondRatingLayout.setVisibility(View.GONE);
            holder.secondPlayCountText.setVisibility(View.GONE);
            // Hides the cover so only the add image shows. The normal branch below makes the cover
            // visible again when the holder is reused.
            holder.secondCoverImage.setVisibility(View.GONE);
            holder.secondAddImage.setVisibility(View.VISIBLE);
            holder.secondDubText.setText("");
            holder.secondFavoriteImage.setVisibility(View.GONE);
            holder.secondAddImage.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.hostrequestttl));
            // Like the first slot, the sentinel's tap target is the second item container, not the
            // hidden cover.
            holder.secondItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()){
                        return;
                    }
                    PlaylistDetailActivity.start(activity,listId,sourceTag,categoryId,typeId,"1",pageSource);
                }
            });
        } else {
            holder.secondFavoriteImage.setVisibility(View.VISIBLE);
            holder.secondCoverImage.setVisibility(View.VISIBLE);
            holder.secondAddImage.setVisibility(View.GONE);
            holder.secondTitleText.setText(item.getTitle());
            holder.secondCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.secondCoverImage, item.getCover(), R.drawable.gainrefreshpln);

            // Chooses between the album detail path and the player path in the same way as the
            // first slot.
            if (TextUtils.equals(item.getOpen_type(), "1")) {
                holder.secondRatingText.setVisibility(View.GONE);
                holder.secondPlayCountText.setTextColor(activity.getResources().getColor(R.color.btn_aGt));
                holder.secondPlayCountText.setBackground(activity.getResources().getDrawable(R.drawable.waremaximumntr));
                holder.secondPlayCountText.setText(item.getCnts() + " " + StringUtils.getInstance().getString(740));
                holder.secondPlayCountText.setTypeface(Typeface.DEFAULT);
                holder.secondCoverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportDetailEvent(pageSource, "6", item.getId(), item.getTitle(), "5", extraTag, listId, sourceTag);
                        AlbumDetailActivity.startWithFlag(activity, item.getId() + "", item.getTitle(), StringUtils.decode("", ""), typeId, "7", false, pageSource);
                    }
                });
            } else {
                holder.secondRatingText.setVisibility(View.VISIBLE);
                holder.secondRatingLayout.setVisibility(View.VISIBLE);
                holder.secondBottomLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.getRate())) {
                    holder.secondRatingLayout.setVisibility(View.GONE);
                } else {
                    // Pads a one-character rate, such as "7" to "7.0", and stores it on the item
                    // so a later rebind does not pad it twice.
                    if (item.getRate().length() == 1) {
                        item.setRate(item.getRate() + ".0");
                    }
                }
                holder.secondRatingText.setText(item.getRate());
                holder.secondInfoLayout.setVisibility(View.VISIBLE);
                if (TextUtils.equals(item.getNew_flag(), "1")) {
                    holder.secondEpisodeText.setText(StringUtils.getInstance().getString(444) + " " + item.getEp_state());
                    holder.secondEpisodeText.setTextColor(AppContext.getColor(R.color.fl_afL));
                } else {
                    holder.secondEpisodeText.setText(item.getEp_state());
                    holder.secondEpisodeText.setTextColor(AppContext.getColor(R.color.iv_aIe));
                }
                if (TextUtils.equals(item.getSub(), "1")) {
                    holder.secondSubText.setVisibility(View.VISIBLE);
                } else {
                    holder.secondSubText.setVisibility(View.GONE);
                }
                String dub = "";
                if (TextUtils.equals(item.getDub(), "1")) {
                    dub = StringUtils.getInstance().getString(796);
                }
                if (TextUtils.isEmpty(dub)) {
                    holder.secondDubText.setVisibility(View.INVISIBLE);
                } else {
                    holder.secondDubText.setVisibility(View.VISIBLE);
                    holder.secondDubText.setText(dub);
                }
                // Uses the same tag priority as the first slot: quality, then finished "0", then
                // age_flag "1".
                if (TextUtils.equals(item.getQuality(), StringUtils.decode("", ""))) {
                    holder.secondTagText.setText(StringUtils.getInstance().getString(983));
                    holder.secondTagText.setBackground(AppContext.getDrawable(R.drawable.sameprofilerch));
                    holder.secondTagText.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(item.finished) && TextUtils.equals(item.finished, "0")) {
                        holder.secondTagText.setText(StringUtils.getInstance().getString(1395));
                        holder.secondTagText.setBackground(AppContext.getDrawable(R.drawable.partexplainlv));
                        holder.secondTagText.setVisibility(View.VISIBLE);
                    } else {
                        if (TextUtils.equals(item.getAge_flag(), "1")) {
                            holder.secondTagText.setText(StringUtils.decode("", ""));
                            holder.secondTagText.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
                            holder.secondTagText.setVisibility(View.VISIBLE);
                        } else {
                            holder.secondTagText.setVisibility(View.GONE);
                        }
                    }
                }
                // Must use the same key form as toggleFavorite, or this slot's icon will not match
                // the saved record.
                boolean hasHistoryRecord = MovieRecordManager.getInstance().hasHistoryRecord(item.getId() + StringUtils.decode("", "") + "3");
                if (hasHistoryRecord) {
                    holder.secondFavoriteImage.setMyImageDrawable(249);
                    holder.secondFavoriteImage.setTag(1);
                } else {
                    holder.secondFavoriteImage.setMyImageDrawable(248);
                    holder.secondFavoriteImage.setTag(2);
                }
                // The player path's listener replaces any listener left on this recycled cover
                // from an earlier item.
                holder.secondCoverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()){
                            return;
                        }
                        EventReporter.reportDetailEvent(pageSource, "6", item.getId(), item.getTitle(), "20", extraTag, listId, sourceTag);
                        IntentNavigator.launchVideoPlayerAndFinish(activity, item.getId() + "", "", "", 9, 1, item.getTitle(), 5, "", "", false);
                    }
                });
                holder.secondFavoriteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the state this slot's icon showed at bind time, 1 or 2, as the
                        // action.
                        toggleFavorite((Integer) holder.secondFavoriteImage.getTag(),  item);
                    }
                });
            }
        }
    }

    /**
     * Runs the same steps as bindFirstItem on the third slot's views. The sentinel sits here when
     * the list plus the sentinel divides evenly by 3. For example, 5 items plus the sentinel give
     * a second row of items 3, 4 and the sentinel.
     */
    private void bindThirdItem(final ItemViewHolder holder, final PageDataBean.DataBeanX.DataBean.ItemBean item) {
        if (TextUtils.equals(item.getId(), "-100")) {
            holder.thirdInfoLayout.setVisibility(View.GONE);
            holder.thirdTitleText.setText("");
            holder.thirdRatingText.setVisibility(View.GONE);
            holder.thirdRatingLayout.setVisibility(View.GONE);
            holder.thirdPlayCountText.setVisibility(View.GONE);
            holder.thirdCoverImage.setVisibility(View.GONE);
            holder.thirdAddImage.setVisibility(View.VISIBLE);
            holder.thirdDubText.setText("");
            holder.thirdFavoriteImage.setVisibility(View.GONE);
            holder.thirdAddImage.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.hostrequestttl));
            // The sentinel's tap opens the same playlist screen with the same arguments as the
            // other two slots.
            holder.thirdItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()){
                        return;
                    }
                    PlaylistDetailActivity.start(activity,listId,sourceTag,categoryId,typeId,"1",pageSource);
                }
            });
        } else {
            holder.thirdFavoriteImage.setVisibility(View.VISIBLE);
            holder.thirdCoverImage.setVisibility(View.VISIBLE);
            holder.thirdAddImage.setVisibility(View.GONE);
            holder.thirdTitleText.setText(item.getTitle());

            holder.thirdCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.thirdCoverImage, item.getCover(), R.drawable.gainrefreshpln);

            // Takes the album detail path for open_type "1" and the player path for every other
            // value.
            if (TextUtils.equals(item.getOpen_type(), "1")) {
                holder.thirdRatingText.setVisibility(View.GONE);
                holder.thirdPlayCountText.setTextColor(activity.getResources().getColor(R.color.btn_aGt));
                holder.thirdPlayCountText.setBackground(activity.getResources().getDrawable(R.drawable.waremaximumntr));
                holder.thirdPlayCountText.setText(item.getCnts() + " " + StringUtils.getInstance().getString(740));
                holder.thirdPlayCountText.setTypeface(Typeface.DEFAULT);
                holder.thirdCoverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportDetailEvent(pageSource, "6", item.getId(), item.getTitle(), "5", extraTag, listId, sourceTag);
                        AlbumDetailActivity.startWithFlag(activity, item.getId() + "", item.getTitle(), StringUtils.decode("", ""), typeId, "7", false, pageSource);
                    }
                });
            } else {
                holder.thirdRatingText.setVisibility(View.VISIBLE);
                holder.thirdRatingLayout.setVisibility(View.VISIBLE);
                holder.thirdBottomLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.getRate())) {
                    holder.thirdRatingLayout.setVisibility(View.GONE);
                } else {
                    // Pads a one-character rate, such as "9" to "9.0", and stores it on the item
                    // so it is padded only once.
                    if (item.getRate().length() == 1) {
                        item.setRate(item.getRate() + ".0");
                    }
                }
                holder.thirdRatingText.setText(item.getRate());
                holder.thirdInfoLayout.setVisibility(View.VISIBLE);
                if (TextUtils.equals(item.getNew_flag(), "1")) {
                    holder.thirdEpisodeText.setText(StringUtils.getInstance().getString(444) + " " + item.getEp_state());
                    holder.thirdEpisodeText.setTextColor(AppContext.getColor(R.color.fl_afL));
                } else {
                    holder.thirdEpisodeText.setText(item.getEp_state());
                    holder.thirdEpisodeText.setTextColor(AppContext.getColor(R.color.iv_aIe));
                }
                if (TextUtils.equals(item.getSub(), "1")) {
                    holder.thirdSubText.setVisibility(View.VISIBLE);
                } else {
                    holder.thirdSubText.setVisibility(View.GONE);
                }
                String dub = "";
                if (TextUtils.equals(item.getDub(), "1")) {
                    dub = StringUtils.getInstance().getString(796);
                }
                if (TextUtils.isEmpty(dub)) {
                    holder.thirdDubText.setVisibility(View.INVISIBLE);
                } else {
                    holder.thirdDubText.setVisibility(View.VISIBLE);
                    holder.thirdDubText.setText(dub);
                }
                // Applies the same single-tag priority as the other slots.
                if (TextUtils.equals(item.getQuality(), StringUtils.decode("", ""))) {
                    holder.thirdTagText.setText(StringUtils.getInstance().getString(983));
                    holder.thirdTagText.setBackground(AppContext.getDrawable(R.drawable.sameprofilerch));
                    holder.thirdTagText.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(item.finished) && TextUtils.equals(item.finished, "0")) {
                        holder.thirdTagText.setText(StringUtils.getInstance().getString(1395));
                        holder.thirdTagText.setBackground(AppContext.getDrawable(R.drawable.partexplainlv));
                        holder.thirdTagText.setVisibility(View.VISIBLE);
                    } else {
                        if (TextUtils.equals(item.getAge_flag(), "1")) {
                            holder.thirdTagText.setText(StringUtils.decode("", ""));
                            holder.thirdTagText.setBackground(AppContext.getDrawable(R.drawable.desktornadothogh));
                            holder.thirdTagText.setVisibility(View.VISIBLE);
                        } else {
                            holder.thirdTagText.setVisibility(View.GONE);
                        }
                    }
                }
                // Uses the same key form as the other slots and toggleFavorite.
                boolean hasHistoryRecord = MovieRecordManager.getInstance().hasHistoryRecord(item.getId() + StringUtils.decode("", "") + "3");
                if (hasHistoryRecord) {
                    holder.thirdFavoriteImage.setMyImageDrawable(249);
                    holder.thirdFavoriteImage.setTag(1);
                } else {
                    holder.thirdFavoriteImage.setMyImageDrawable(248);
                    holder.thirdFavoriteImage.setTag(2);
                }
                holder.thirdCoverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()){
                            return;
                        }
                        EventReporter.reportDetailEvent(pageSource, "6", item.getId(), item.getTitle(), "20", extraTag, listId, sourceTag);
                        IntentNavigator.launchVideoPlayerAndFinish(activity, item.getId() + "", "", "", 9, 1, item.getTitle(), 5, "", "", false);
                    }
                });
                // Passes the third slot's tag, 1 or 2, as the action.
                holder.thirdFavoriteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleFavorite((Integer) holder.thirdFavoriteImage.getTag(),  item);
                    }
                });
            }
        }
    }

    /**
     * Passes the activity, the decoded string, the item id, the title and 3 to
     * ShareHelper.shareTemplate. The position argument plays no part in the call.
     */
    private void trackItemShown(int position, PageDataBean.DataBeanX.DataBean.ItemBean data) {
        ShareHelper.shareTemplate(activity, StringUtils.decode("", ""), data.getId(), data.getTitle(),3);
    }

    /**
     * action is the tag the icon held at bind time: 1 means the icon showed a saved record, 2
     * means it showed none. Every step runs inside a try, and any exception ends the method
     * silently, with no toast or refresh after the step that threw.
     */
    private void toggleFavorite(int action, PageDataBean.DataBeanX.DataBean.ItemBean item) {
        try {
            boolean hasHistory = MovieRecordManager.getInstance().hasHistoryRecord(item.getId() + StringUtils.decode("","")+"3");
            // This checks whether the icon is out of date. If the store has the record but the
            // icon showed none (action 2), the method shows string 762, rebinds all rows so the
            // icon catches up, reports "23" and returns without saving. The opposite mismatch
            // below shows string 1403 and reports "24".
            if (hasHistory) {
                if (action == 2) {
                    ToastUtils.show(StringUtils.getInstance().getString(762), hasHistory);
                    notifyDataSetChanged();
                    EventReporter.reportDetailEvent(pageSource, "23", item.getId(), item.getTitle(), "20", extraTag, listId, sourceTag);
                    return;
                }
            } else {
                // Only action 1 with no stored record returns here. No record with action 2 falls
                // through and saves a new record, and so does a stored record with action 1.
                if (action == 1) {
                    ToastUtils.show(StringUtils.getInstance().getString(1403), hasHistory);
                    notifyDataSetChanged();
                    EventReporter.reportDetailEvent(pageSource, "24", item.getId(), item.getTitle(), "20", extraTag, listId, sourceTag);
                    return;
                }
            }

            // 构建记录
            PlayHistoryBean record = new PlayHistoryBean();
            // videofrom 3 supplies the "3" suffix of movieId, matching the key every bind method
            // checks.
            record.videofrom = 3;
            record.movieId = item.getId() + StringUtils.decode("", "") + record.videofrom;

            // Copies the cover, title and badge fields into the record, so the record holds what
            // is needed to draw the item without this page's data.
            record.postUrl = item.getCover();
            record.title = item.getTitle();
            record.sub = item.getSub();
            record.dub = item.getDub();
            record.quality = item.getQuality();
            record.age = item.getAge_flag();
            record.finished = item.finished;
            record.ep = item.getEp_state();

            // 保存
            MovieRecordManager.getInstance().saveWatchHistory(record, true, false);

            // 结果判断
            boolean savedSuccess = MovieRecordManager.getInstance().hasHistoryRecord(record.movieId);
            // The outcome is judged by looking up movieId in the store again, not by a value
            // returned from the save. When the record is present, two preference flags are set to
            // true, the PrefKeys.encodedText38 event is posted on RxBus for subscribers elsewhere,
            // string 762 is shown and "23" is reported.
            if (savedSuccess) {
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText29, true);
                ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText30, true);
                RxBus.getInstance().post(PrefKeys.encodedText38);
                ToastUtils.show(StringUtils.getInstance().getString(762), savedSuccess);
                EventReporter.reportDetailEvent(pageSource, "23", item.getId(), item.getTitle(), "20", extraTag, listId, sourceTag);
            } else {
                // When the record is absent after the save, string 1403 is shown and "24" is
                // reported. Both outcomes then rebind every row, so all icons are read from the
                // store again.
                ToastUtils.show(StringUtils.getInstance().getString(1403), savedSuccess);
                EventReporter.reportDetailEvent(pageSource, "24", item.getId(), item.getTitle(), "20", extraTag, listId, sourceTag);
            }

            // 刷新UI
            notifyDataSetChanged();

        } catch (Exception ignored) {}
    }


    /**
     * All three containers are hidden first, because a recycled holder may still show slots from a
     * longer row. A row of two items then shows the first and second slots, and the third stays
     * GONE.
     */
    private void bindRow(ItemViewHolder holder, int position) {
        List<PageDataBean.DataBeanX.DataBean.ItemBean> item = rows.get(position);
        holder.posterContainer.setVisibility(View.GONE);
        holder.secondContainer.setVisibility(View.GONE);
        holder.thirdContainer.setVisibility(View.GONE);
        // splitIntoRows never builds a row longer than three, so the index only reaches 0, 1 or 2.
        // Each slot gets its own item from the row.
        for (int i = 0; i < item.size(); i++) {
            int index = i;
            if (index==0){
                holder.posterContainer.setVisibility(View.VISIBLE);
                bindFirstItem(holder,item.get(0));
            }else if (index==1){
                holder.secondContainer.setVisibility(View.VISIBLE);
                bindSecondItem(holder,item.get(1));
            }else if (index==2){
                holder.thirdContainer.setVisibility(View.VISIBLE);
                bindThirdItem(holder,item.get(2));
            }
        }

    }



    /**
     * Counts rows, not items. For example, 7 items give 3 rows.
     */
    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Returns the default type for every position, so onCreateViewHolder never needs to check
     * viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Adds rows to the end of the existing rows without clearing them; setData clears first. A
     * null or empty list returns and leaves the rows unchanged.
     */
    public void splitIntoRows(List<PageDataBean.DataBeanX.DataBean.ItemBean> input,boolean isAs) {
        if (input == null||input.size()<=0) return ;

        // With isAs set and more than 4 items, a "-100" sentinel is added to the caller's own list
        // unless its last item already is one. Passing the same list again therefore adds no
        // second sentinel. With exactly 4 items, no sentinel is added.
        if (isAs&&input.size()>4){
            if (!TextUtils.equals(input.get(input.size()-1).getId(),"-100")){
                PageDataBean.DataBeanX.DataBean.ItemBean videoItemBean = new PageDataBean.DataBeanX.DataBean.ItemBean();
                videoItemBean.setId("-100");
                input.add(videoItemBean);
            }
        }
        // This starts as null, but the first pass always creates a row because 0 % 3 is 0.
        List<PageDataBean.DataBeanX.DataBean.ItemBean> currentRow = null;

        for (int i = 0; i < input.size(); i++) {
            // A new row starts at every index divisible by 3. For 8 items, rows start at indexes
            // 0, 3 and 6, and the last row holds items 6 and 7.
            if (i % 3 == 0) {
                currentRow = new ArrayList<>();
                rows.add(currentRow);
            }
            currentRow.add(input.get(i));
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only ItemViewHolder is ever created, and this check guards the cast.
        if(holder instanceof ItemViewHolder) {
            bindRow((ItemViewHolder) holder,position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The inflater is created from the activity on first use and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        // attachToRoot is false because RecyclerView adds the view itself. Passing the parent
        // still gives the root layout params of the parent's type, which the holder constructor
        // then resizes.
        View view = inflater.inflate(R.layout.likevarianttrc, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Only calls the superclass. No attach-time tracking happens here.
        super.onViewAttachedToWindow(holder);
    }

    /**
     * The id parameter is stored as categoryId. The stored values are set before splitting, so
     * clicks on the new rows use them. This method does not notify observers of the change.
     */
    public void setData(List<PageDataBean.DataBeanX.DataBean.ItemBean> list,boolean isAs, String sourceTag,String listId,String id,String typeId,String extraTag) {
        rows.clear();
        this.sourceTag = sourceTag;
        this.listId = listId;
        this.categoryId=id;
        this.extraTag = extraTag;
        this.typeId=typeId;
        splitIntoRows(list,isAs);
    }

    /**
     * Looks up every view of the three slots once, when the holder is created, so binding never
     * calls findViewById.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout posterContainer;
        ImageView coverImage;
        TextView ratingText;
        TextView playCountText;
        TextView titleText;
        RelativeLayout itemContainer;
        LinearLayout ratingLayout;
        TextView episodeText;
        TextView subText;
        TextView tagText;
        RelativeLayout infoLayout;
        RelativeLayout bottomLayout;
        MyImageView addImage;
        TextView dubText;
        MyImageView favoriteImage;
        RelativeLayout secondContainer;
        ImageView secondCoverImage;
        TextView secondRatingText;
        TextView secondTitleText;
        TextView secondPlayCountText;
        RelativeLayout secondItemContainer;
        LinearLayout secondRatingLayout;
        TextView secondTagText;
        TextView secondSubText;
        TextView secondEpisodeText;
        RelativeLayout secondInfoLayout;
        RelativeLayout secondBottomLayout;
        MyImageView secondAddImage;
        TextView secondDubText;
        MyImageView secondFavoriteImage;
        RelativeLayout thirdContainer;
        ImageView thirdCoverImage;
        TextView thirdRatingText;
        TextView thirdPlayCountText;
        TextView thirdTitleText;
        RelativeLayout thirdItemContainer;
        LinearLayout thirdRatingLayout;
        TextView thirdEpisodeText;
        TextView thirdSubText;
        TextView thirdTagText;
        RelativeLayout thirdInfoLayout;
        RelativeLayout thirdBottomLayout;
        MyImageView thirdAddImage;
        TextView thirdDubText;
        MyImageView thirdFavoriteImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            posterContainer = itemView.findViewById(R.id.btn_akj4);
            coverImage = itemView.findViewById(R.id.rl_anQ8);
            ratingText = itemView.findViewById(R.id.sa_aCL0);
            playCountText = itemView.findViewById(R.id.fl_aLf4);
            titleText = itemView.findViewById(R.id.sa_agd3);
            itemContainer = itemView.findViewById(R.id.btn_aFJ0);
            ratingLayout = itemView.findViewById(R.id.rv_ahC1);
            episodeText = itemView.findViewById(R.id.rv_aLt5);
            subText = itemView.findViewById(R.id.sa_aeu2);
            tagText = itemView.findViewById(R.id.ll_ali6);
            infoLayout = itemView.findViewById(R.id.rl_abd8);
            bottomLayout = itemView.findViewById(R.id.rv_aAA3);
            addImage = itemView.findViewById(R.id.sa_aeC7);
            dubText = itemView.findViewById(R.id.btn_ali4);
            favoriteImage = itemView.findViewById(R.id.ll_alX8);
            int width = screenWidth;
            // Each slot's container takes its width from ScreenLayout.columnCount and its height
            // from ScreenLayout.itemHeight. The size is set once per holder, not at each bind.
            ViewGroup.LayoutParams posterParams = posterContainer.getLayoutParams();
            posterParams.width = ScreenLayout.getInstance().columnCount;
            posterParams.height = ScreenLayout.getInstance().itemHeight;
            posterContainer.setLayoutParams(posterParams);
            // The tap container has the same width as the poster container and fills its parent's
            // height.
            ViewGroup.LayoutParams itemParams = itemContainer.getLayoutParams();
            itemParams.width = ScreenLayout.getInstance().columnCount;
            itemParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            itemContainer.setLayoutParams(itemParams);
            // The second slot's views are looked up and sized in the same way as the first slot's.
            secondContainer = itemView.findViewById(R.id.rl_aHL5);
            secondCoverImage = itemView.findViewById(R.id.btn_acw0);
            secondRatingText = itemView.findViewById(R.id.fl_adz4);
            secondPlayCountText = itemView.findViewById(R.id.ll_aLE7);
            secondTitleText = itemView.findViewById(R.id.iv_ano4);
            secondItemContainer = itemView.findViewById(R.id.sp_abZ2);
            secondRatingLayout = itemView.findViewById(R.id.btn_aHS1);
            secondEpisodeText = itemView.findViewById(R.id.btn_adI6);
            secondSubText = itemView.findViewById(R.id.btn_aeU8);
            secondTagText = itemView.findViewById(R.id.btn_acZ3);
            secondInfoLayout = itemView.findViewById(R.id.iv_abe4);
            secondBottomLayout = itemView.findViewById(R.id.rv_ahJ1);
            secondAddImage = itemView.findViewById(R.id.fl_alG2);
            secondDubText = itemView.findViewById(R.id.btn_alH6);
            secondFavoriteImage = itemView.findViewById(R.id.sp_abt2);
            // Gives the second container the same width and height as the first, so the three
            // slots line up.
            ViewGroup.LayoutParams secondPosterParams = secondContainer.getLayoutParams();
            secondPosterParams.width = ScreenLayout.getInstance().columnCount;
            secondPosterParams.height = ScreenLayout.getInstance().itemHeight;
            secondContainer.setLayoutParams(secondPosterParams);

            ViewGroup.LayoutParams secondItemParams = secondItemContainer.getLayoutParams();
            secondItemParams.width = ScreenLayout.getInstance().columnCount;
            secondItemParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            secondItemContainer.setLayoutParams(secondItemParams);
            // The third slot's views are looked up and sized in the same way as the other two.
            thirdContainer = itemView.findViewById(R.id.ll_aHl7);
            thirdCoverImage = itemView.findViewById(R.id.sa_acw2);
            thirdRatingText = itemView.findViewById(R.id.sp_ady2);
            thirdPlayCountText = itemView.findViewById(R.id.rv_aLD0);
            thirdTitleText = itemView.findViewById(R.id.iv_ann4);
            thirdItemContainer = itemView.findViewById(R.id.iv_abZ9);
            thirdRatingLayout = itemView.findViewById(R.id.fl_aHR4);
            thirdEpisodeText = itemView.findViewById(R.id.fl_adI7);
            thirdSubText = itemView.findViewById(R.id.fl_aew7);
            thirdTagText = itemView.findViewById(R.id.ll_alk8);
            thirdInfoLayout = itemView.findViewById(R.id.ll_abe0);
            thirdBottomLayout = itemView.findViewById(R.id.btn_ahJ3);
            thirdAddImage = itemView.findViewById(R.id.fl_alG9);
            thirdDubText = itemView.findViewById(R.id.rl_alH4);
            thirdFavoriteImage = itemView.findViewById(R.id.rl_abT2);

            // Despite the "second" in its name, this local holds the third container's layout
            // params.
            ViewGroup.LayoutParams secondPosterParams3 = thirdContainer.getLayoutParams();
            secondPosterParams3.width = ScreenLayout.getInstance().columnCount;
            secondPosterParams3.height = ScreenLayout.getInstance().itemHeight;
            thirdContainer.setLayoutParams(secondPosterParams3);

            // Despite the "second" in its name, this local holds the third item container's layout
            // params, which fill the parent's height.
            ViewGroup.LayoutParams secondItemParams3 = thirdItemContainer.getLayoutParams();
            secondItemParams3.width = ScreenLayout.getInstance().columnCount;
            secondItemParams3.height = ViewGroup.LayoutParams.MATCH_PARENT;
            thirdItemContainer.setLayoutParams(secondItemParams3);
            // All three sub labels get localized string 804 once here. The bind methods only show
            // or hide them.
            subText.setText(StringUtils.getInstance().getString(804));
            secondSubText.setText(StringUtils.getInstance().getString(804));
            thirdSubText.setText(StringUtils.getInstance().getString(804));


        }
    }

    /**
     * Forwards every argument unchanged to setData, so the rows are cleared and rebuilt in the
     * same way.
     */
    public void setSectionData(List<PageDataBean.DataBeanX.DataBean.ItemBean> list, boolean isAs, String sourceTag, String listId, String id, String typeId, String extraTag) {
        setData(list, isAs, sourceTag, listId, id, typeId, extraTag);
    }
}
