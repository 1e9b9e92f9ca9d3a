/*
 * Shows a flat list of catalogue items as a grid of rows, with up to three cards per row. setData,
 * or setSectionData which forwards to it, clears the rows and stores the context strings that
 * click handlers later send to event reports and detail screens. It then calls splitIntoRows,
 * which can append a placeholder entry with id "-100" and cuts the list into groups of three. For
 * each row, onBindViewHolder calls bindRow, which shows one column per entry and fills it through
 * the matching per-column bind method. Each card becomes a placeholder that opens the playlist
 * screen, an album card, or a video card whose favourite button goes through toggleFavorite and
 * the MovieRecordManager store.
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
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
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

/**
 * One adapter position is one row of up to three items, not one item, so positions and counts
 * always refer to rows.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, read colours and drawables, and start the detail, album and player
     * screens from click handlers.
     */
    private Activity activity;
    /**
     * Each inner list holds one to three items in display order. For example, 7 items become rows
     * of 3, 3 and 1.
     */
    private List<List<PageDataBean.DataBeanX.DataBean.ItemBean>> rows = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Taken from the "from" argument of setData. It is passed to the playlist screen and to every
     * event report.
     */
    private String fromId;
    /**
     * category holds setData's moduleTag and section holds its categoryTitle, so the two names do
     * not follow the parameter names.
     */
    private String category, section; //所属模块
    /**
     * Set once in the constructor and never changed. Every report and navigation call from this
     * adapter carries it.
     */
    private String fromPage;
    /**
     * Holds setData's pageTitle and is sent only in event reports.
     */
    private String pageName;
    /**
     * Holds setData's currentPage argument and is passed to reports and the playlist screen.
     */
    private String sourceTag;
    /**
     * Read once at construction. Every ItemHolder uses it to size its three columns, so a later
     * change in width is not picked up.
     */
    private final int screenWidth;

    public RecommendAdapter(Activity activity, String fromPage) {
        this.activity = activity;
        this.fromPage = fromPage;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }


    /**
     * Returns the default type for every position, so all rows share the single layout inflated in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position){
        return super.getItemViewType(position);
    }

    /**
     * Counts rows. Seven items therefore give a count of 3, not 7.
     */
    @Override
    public int getItemCount() {
        return rows.size();
    }


    /**
     * Fills the left card of a row. Holders are recycled, so each branch sets the visibility of
     * the views it depends on instead of assuming the layout defaults.
     */
    private void bindFirstColumn(final ItemHolder holder, final PageDataBean.DataBeanX.DataBean.ItemBean bean) {
        // Id "-100" is the placeholder that splitIntoRows appends. It has no title or cover, so
        // only the add image is shown and every text view is blanked.
        if (TextUtils.equals(bean.getId(), "-100")) {
            holder.infoBar.setVisibility(View.GONE);
            holder.titleText.setText("");
            holder.rateText.setVisibility(View.GONE);
            holder.ratingBox.setVisibility(View.GONE);
            holder.badgeText.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            holder.dubText.setText("");
            holder.favoriteButton.setVisibility(View.GONE);
            holder.addButton.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.hostrequestttl));
            // The listener sits on the whole column layout, not the cover. A tap anywhere on the
            // placeholder card opens the playlist screen with the adapter's stored context.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops a tap that ClickUtils counts as too quick after the previous one, so
                    // repeated taps do not open several screens.
                    if (ClickUtils.isFastClick())
                        return;
                    PlaylistDetailActivity.start(activity, fromId, sourceTag, category, section, "1", fromPage);
                }
            });
        } else {
            // Restores the views that the placeholder branch hides, since this holder may have
            // shown a placeholder before.
            holder.favoriteButton.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);

            holder.titleText.setText(bean.getTitle());
            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover is loaded into the recycled ImageView with a fixed drawable shown until
            // the URL loads.
            BitmapLoader.loadUrlNoFade(AppContext.getAppContext(), holder.coverImage, bean.getCover(), R.drawable.gainrefreshpln);

            // open_type "1" turns the card into an album card. It gets a count badge and opens
            // album detail instead of the player, then returns before the rating, quality and
            // favourite setup below.
            if (TextUtils.equals(bean.getOpen_type(), "1")) {
                holder.rateText.setVisibility(View.GONE);
                holder.badgeText.setTextColor(activity.getResources().getColor(R.color.btn_aGt));
                holder.badgeText.setBackground(activity.getResources().getDrawable(R.drawable.waremaximumntr));
                // Badge text is the count, a space and configured string 740. For example, cnts
                // "12" gives "12 " followed by that string.
                holder.badgeText.setText(bean.getCnts() + " " + ConfigHelper.getInstance().getStringByIndex(740));
                holder.badgeText.setTypeface(Typeface.DEFAULT);
                holder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Album taps are reported with code "5", while video cover taps below use
                        // "20".
                        EventReporter.reportDetailEvent(fromPage, "6", bean.getId(), bean.getTitle(), "5", pageName, fromId, sourceTag);
                        AlbumDetailActivity.startWithFlag(activity, "" + bean.getId(), bean.getTitle(), ConfigHelper.decryptAesEcb("", ""), section, "7", false, fromPage);
                    }
                });
                return;
            }

            // The rating views are shown first so that the empty-rate check below hides only
            // ratingBox, and only when needed.
            holder.rateText.setVisibility(View.VISIBLE);
            holder.ratingBox.setVisibility(View.VISIBLE);
            holder.rateContainer.setVisibility(View.VISIBLE);


            // A rate of one character gets ".0" added, so "8" becomes "8.0" while "7.5" and "10"
            // stay as they are. The change is written back into the bean, so later binds find
            // three characters and leave it alone.
            if (TextUtils.isEmpty(bean.getRate())) {
                holder.ratingBox.setVisibility(View.GONE);
            } else {
                if (bean.getRate().length() == 1) {
                    bean.setRate(bean.getRate() + ".0");
                }
            }

            // Runs even when the rate is empty. rateText is then given the empty or null value
            // while its box stays hidden.
            holder.rateText.setText(bean.getRate());
            holder.infoBar.setVisibility(View.VISIBLE);
            // With new_flag "1" the episode state gets configured string 444 in front, with a
            // space between, and a different colour. Otherwise ep_state is shown alone.
            if (TextUtils.equals(bean.getNew_flag(), "1")) {
                holder.newFlagText.setText(ConfigHelper.getInstance().getStringByIndex(444) + " " + bean.getEp_state());
                holder.newFlagText.setTextColor(AppContext.getColorById(R.color.fl_afL));
            } else {
                holder.newFlagText.setText(bean.getEp_state());
                holder.newFlagText.setTextColor(AppContext.getColorById(R.color.iv_aIe));
            }


            if (TextUtils.equals(bean.getSub(), "1")) {
                holder.subText.setVisibility(View.VISIBLE);
            } else {
                holder.subText.setVisibility(View.GONE);
            }

            // The dub label text comes only from configured string 796 and only when dub is "1".
            String dubTxt = "";
            if (TextUtils.equals(bean.getDub(), "1")) {
                dubTxt = ConfigHelper.getInstance().getStringByIndex(796);
            }

            // INVISIBLE rather than GONE keeps the label's space, so cards with and without it
            // line up the same way.
            if (TextUtils.isEmpty(dubTxt)) {
                holder.dubText.setVisibility(View.INVISIBLE);
            } else {
                holder.dubText.setVisibility(View.VISIBLE);
                holder.dubText.setText(dubTxt);
            }


            // At most one label goes in qualityText. A quality match is checked first, then
            // finished "0", then age_flag "1". An item that meets several conditions shows only
            // the first label that matches.
            if (TextUtils.equals(bean.getQuality(), ConfigHelper.decryptAesEcb("", ""))) {
                holder.qualityText.setText(ConfigHelper.getInstance().getStringByIndex(983));
                holder.qualityText.setBackground(AppContext.getDrawableById(R.drawable.sameprofilerch));
                holder.qualityText.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(bean.finished) && TextUtils.equals(bean.finished, "0")) {
                holder.qualityText.setText(ConfigHelper.getInstance().getStringByIndex(1395));
                holder.qualityText.setBackground(AppContext.getDrawableById(R.drawable.partexplainlv));
                holder.qualityText.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(bean.getAge_flag(), "1")) {
                holder.qualityText.setText(ConfigHelper.decryptAesEcb("", ""));
                holder.qualityText.setBackground(AppContext.getDrawableById(R.drawable.desktornadothogh));
                holder.qualityText.setVisibility(View.VISIBLE);
            } else {
                holder.qualityText.setVisibility(View.GONE);
            }

            // Looks up the same key that toggleFavorite builds: the id, the decrypted part and
            // videofrom 3. The tag stores the state for the click handler, with 1 meaning the key
            // was found and 2 meaning it was not.
            if (MovieRecordManager.getInstance().hasHistoryRecord(bean.getId() + ConfigHelper.decryptAesEcb("", "") + "3")) {
                holder.favoriteButton.setMyImageDrawable(249);
                holder.favoriteButton.setTag(1);
            } else {
                holder.favoriteButton.setMyImageDrawable(248);
                holder.favoriteButton.setTag(2);
            }

            // Cover taps on video cards are reported and then open the player with the item id and
            // title. The other arguments are fixed for every card.
            holder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick())
                        return;
                    EventReporter.reportDetailEvent(fromPage, "6", bean.getId(), bean.getTitle(), "20", pageName, fromId, sourceTag);
                    IntentNavigator.launchVideoPlayerAndFinish(activity, "" + bean.getId(), "", "", 9, 1, bean.getTitle(), 5, "", "", false);
                }
            });

            // Passes the tag as it stands at tap time. toggleFavorite checks it against a fresh
            // lookup in the store.
            holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFavorite((Integer) holder.favoriteButton.getTag(), bean);
                }
            });
        }
    }

    /**
     * Same logic as bindFirstColumn, applied to the middle column's views. A change to one
     * column's binding has to be made in all three methods to keep the cards the same.
     */
    private void bindSecondColumn(final ItemHolder holder, final PageDataBean.DataBeanX.DataBean.ItemBean bean) {
        if (TextUtils.equals(bean.getId(), "-100")) {
            holder.infoBar2.setVisibility(View.GONE);
            holder.titleText2.setText("");
            holder.rateText2.setVisibility(View.GONE);
            holder.ratingBox2.setVisibility(View.GONE);
            holder.badgeText2.setVisibility(View.GONE);
            holder.coverImage2.setVisibility(View.GONE);
            holder.addButton2.setVisibility(View.VISIBLE);
            holder.dubText2.setText("");
            holder.favoriteButton2.setVisibility(View.GONE);
            holder.addButton2.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.hostrequestttl));
            holder.itemLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) return;
                    PlaylistDetailActivity.start(activity, fromId, sourceTag, category, section, "1", fromPage);
                }
            });
        } else {
            holder.favoriteButton2.setVisibility(View.VISIBLE);
            holder.coverImage2.setVisibility(View.VISIBLE);
            holder.addButton2.setVisibility(View.GONE);

            holder.titleText2.setText(bean.getTitle());
            holder.coverImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);

            BitmapLoader.loadUrlNoFade(AppContext.getAppContext(), holder.coverImage2, bean.getCover(), R.drawable.gainrefreshpln);

            if (TextUtils.equals(bean.getOpen_type(), "1")) {
                holder.rateText2.setVisibility(View.GONE);
                holder.badgeText2.setTextColor(activity.getResources().getColor(R.color.btn_aGt));
                holder.badgeText2.setBackground(activity.getResources().getDrawable(R.drawable.waremaximumntr));
                holder.badgeText2.setText(bean.getCnts() + " " + ConfigHelper.getInstance().getStringByIndex(740));
                holder.badgeText2.setTypeface(Typeface.DEFAULT);
                holder.coverImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventReporter.reportDetailEvent(fromPage, "6", bean.getId(), bean.getTitle(), "5", pageName, fromId, sourceTag);
                        AlbumDetailActivity.startWithFlag(activity, "" + bean.getId(), bean.getTitle(), ConfigHelper.decryptAesEcb("", ""), section, "7", false, fromPage);
                    }
                });
                return;
            }

            holder.rateText2.setVisibility(View.VISIBLE);
            holder.ratingBox2.setVisibility(View.VISIBLE);
            holder.rateContainer2.setVisibility(View.VISIBLE);


            if (TextUtils.isEmpty(bean.getRate())) {
                holder.ratingBox2.setVisibility(View.GONE);
            } else {
                if (bean.getRate().length() == 1) {
                    bean.setRate(bean.getRate() + ".0");
                }
            }

            holder.rateText2.setText(bean.getRate());
            holder.infoBar2.setVisibility(View.VISIBLE);
            if (TextUtils.equals(bean.getNew_flag(), "1")) {
                holder.newFlagText2.setText(ConfigHelper.getInstance().getStringByIndex(444) + " " + bean.getEp_state());
                holder.newFlagText2.setTextColor(AppContext.getColorById(R.color.fl_afL));
            } else {
                holder.newFlagText2.setText(bean.getEp_state());
                holder.newFlagText2.setTextColor(AppContext.getColorById(R.color.iv_aIe));
            }


            if (TextUtils.equals(bean.getSub(), "1")) {
                holder.subText2.setVisibility(View.VISIBLE);
            } else {
                holder.subText2.setVisibility(View.GONE);
            }

            String dubTxt = "";
            if (TextUtils.equals(bean.getDub(), "1")) {
                dubTxt = ConfigHelper.getInstance().getStringByIndex(796);
            }

            if (TextUtils.isEmpty(dubTxt)) {
                holder.dubText2.setVisibility(View.INVISIBLE);
            } else {
                holder.dubText2.setVisibility(View.VISIBLE);
                holder.dubText2.setText(dubTxt);
            }

            if (TextUtils.equals(bean.getQuality(), ConfigHelper.decryptAesEcb("", ""))) {
                holder.qualityText2.setText(ConfigHelper.getInstance().getStringByIndex(983));
                holder.qualityText2.setBackground(AppContext.getDrawableById(R.drawable.sameprofilerch));
                holder.qualityText2.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(bean.finished) && TextUtils.equals(bean.finished, "0")) {
                holder.qualityText2.setText(ConfigHelper.getInstance().getStringByIndex(1395));
                holder.qualityText2.setBackground(AppContext.getDrawableById(R.drawable.partexplainlv));
                holder.qualityText2.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(bean.getAge_flag(), "1")) {
                holder.qualityText2.setText(ConfigHelper.decryptAesEcb("", ""));
                holder.qualityText2.setBackground(AppContext.getDrawableById(R.drawable.desktornadothogh));
                holder.qualityText2.setVisibility(View.VISIBLE);
            } else {
                holder.qualityText2.setVisibility(View.GONE);
            }

            if (MovieRecordManager.getInstance().hasHistoryRecord(bean.getId() + ConfigHelper.decryptAesEcb("", "") + "3")) {
                holder.favoriteButton2.setMyImageDrawable(249);
                holder.favoriteButton2.setTag(1);
            } else {
                holder.favoriteButton2.setMyImageDrawable(248);
                holder.favoriteButton2.setTag(2);
            }

            holder.coverImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick())
                        return;
                    EventReporter.reportDetailEvent(fromPage, "6", bean.getId(), bean.getTitle(), "20", pageName, fromId, sourceTag);
                    IntentNavigator.launchVideoPlayerAndFinish(activity, "" + bean.getId(), "", "", 9, 1, bean.getTitle(), 5, "", "", false);
                }
            });

            holder.favoriteButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFavorite((Integer) holder.favoriteButton2.getTag(), bean);
                }
            });
        }
    }

    /**
     * Same logic as bindFirstColumn, applied to the right column's views. The views are only shown
     * in a slightly different order, which has no visible effect.
     */
    private void bindThirdColumn(final ItemHolder holder, final PageDataBean.DataBeanX.DataBean.ItemBean bean) {
        if (TextUtils.equals(bean.getId(), "-100")) {
            holder.infoBar3.setVisibility(View.GONE);
            holder.titleText3.setText("");
            holder.rateText3.setVisibility(View.GONE);
            holder.ratingBox3.setVisibility(View.GONE);
            holder.badgeText3.setVisibility(View.GONE);
            holder.coverImage3.setVisibility(View.GONE);
            holder.addButton3.setVisibility(View.VISIBLE);
            holder.dubText3.setText("");
            holder.favoriteButton3.setVisibility(View.GONE);
            holder.addButton3.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.hostrequestttl));
            holder.itemLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick())
                        return;
                    PlaylistDetailActivity.start(activity, fromId, sourceTag, category, section, "1", fromPage);
                }
            });
        } else {
            holder.coverImage3.setVisibility(View.VISIBLE);
            holder.favoriteButton3.setVisibility(View.VISIBLE);
            holder.addButton3.setVisibility(View.GONE);

            holder.titleText3.setText(bean.getTitle());
            holder.coverImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);

            BitmapLoader.loadUrlNoFade(AppContext.getAppContext(), holder.coverImage3, bean.getCover(), R.drawable.gainrefreshpln);

            if (TextUtils.equals(bean.getOpen_type(), "1")) {
                holder.rateText3.setVisibility(View.GONE);
                holder.badgeText3.setTextColor(activity.getResources().getColor(R.color.btn_aGt));
                holder.badgeText3.setBackground(activity.getResources().getDrawable(R.drawable.waremaximumntr));
                holder.badgeText3.setText(bean.getCnts() + " " + ConfigHelper.getInstance().getStringByIndex(740));
                holder.badgeText3.setTypeface(Typeface.DEFAULT);
                holder.coverImage3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventReporter.reportDetailEvent(fromPage, "6", bean.getId(), bean.getTitle(), "5", pageName, fromId, sourceTag);
                        AlbumDetailActivity.startWithFlag(activity, "" + bean.getId(), bean.getTitle(), ConfigHelper.decryptAesEcb("", ""),section, "7", false, fromPage);
                    }
                });
                return;
            }

            holder.rateText3.setVisibility(View.VISIBLE);
            holder.ratingBox3.setVisibility(View.VISIBLE);
            holder.rateContainer3.setVisibility(View.VISIBLE);


            if (TextUtils.isEmpty(bean.getRate())) {
                holder.ratingBox3.setVisibility(View.GONE);
            } else {
                if (bean.getRate().length() == 1) {
                    bean.setRate(bean.getRate() + ".0");
                }
            }

            holder.rateText3.setText(bean.getRate());
            holder.infoBar3.setVisibility(View.VISIBLE);
            if (TextUtils.equals(bean.getNew_flag(), "1")) {
                holder.newFlagText3.setText(ConfigHelper.getInstance().getStringByIndex(444) + " " + bean.getEp_state());
                holder.newFlagText3.setTextColor(AppContext.getColorById(R.color.fl_afL));
            } else {
                holder.newFlagText3.setText(bean.getEp_state());
                holder.newFlagText3.setTextColor(AppContext.getColorById(R.color.iv_aIe));
            }


            if (TextUtils.equals(bean.getSub(), "1")) {
                holder.subText3.setVisibility(View.VISIBLE);
            } else {
                holder.subText3.setVisibility(View.GONE);
            }

            String dubTxt = "";
            if (TextUtils.equals(bean.getDub(), "1")) {
                dubTxt = ConfigHelper.getInstance().getStringByIndex(796);
            }

            if (TextUtils.isEmpty(dubTxt)) {
                holder.dubText3.setVisibility(View.INVISIBLE);
            } else {
                holder.dubText3.setVisibility(View.VISIBLE);
                holder.dubText3.setText(dubTxt);
            }


            if (TextUtils.equals(bean.getQuality(), ConfigHelper.decryptAesEcb("", ""))) {
                holder.qualityText3.setText(ConfigHelper.getInstance().getStringByIndex(983));
                holder.qualityText3.setBackground(AppContext.getDrawableById(R.drawable.sameprofilerch));
                holder.qualityText3.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(bean.finished) && TextUtils.equals(bean.finished, "0")) {
                holder.qualityText3.setText(ConfigHelper.getInstance().getStringByIndex(1395));
                holder.qualityText3.setBackground(AppContext.getDrawableById(R.drawable.partexplainlv));
                holder.qualityText3.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(bean.getAge_flag(), "1")) {
                holder.qualityText3.setText(ConfigHelper.decryptAesEcb("", ""));
                holder.qualityText3.setBackground(AppContext.getDrawableById(R.drawable.desktornadothogh));
                holder.qualityText3.setVisibility(View.VISIBLE);
            } else {
                holder.qualityText3.setVisibility(View.GONE);
            }

            if (MovieRecordManager.getInstance().hasHistoryRecord(bean.getId() + ConfigHelper.decryptAesEcb("", "") + "3")) {
                holder.favoriteButton3.setMyImageDrawable(249);
                holder.favoriteButton3.setTag(1);
            } else {
                holder.favoriteButton3.setMyImageDrawable(248);
                holder.favoriteButton3.setTag(2);
            }


            holder.coverImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick())
                        return;
                    EventReporter.reportDetailEvent(fromPage, "6", bean.getId(), bean.getTitle(), "20", pageName, fromId, sourceTag);
                    IntentNavigator.launchVideoPlayerAndFinish(activity, "" + bean.getId(), "", "", 9, 1, bean.getTitle(), 5, "", "", false);
                }
            });


            holder.favoriteButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFavorite((Integer) holder.favoriteButton3.getTag(), bean);
                }
            });
        }
    }

    private void openDetail(int position, PageDataBean.DataBeanX.DataBean.ItemBean entity) {
        ShareHelper.shareTemplate(activity,  ConfigHelper.decryptAesEcb("", ""), entity.getId(), entity.getTitle(), 3);
    }

    /**
     * favoriteState is the button tag at tap time: 1 means it was shown as saved, 2 as not saved.
     * When the store disagrees with the tag, only a toast and a refresh happen. When they agree,
     * the record is written and the result is judged by reading the store again.
     */
    private void toggleFavorite(int favoriteState, PageDataBean.DataBeanX.DataBean.ItemBean entity) {
        // Any exception from the lookup, the save or the toasts ends the method here, with no
        // refresh of the icons.
        try {
            boolean isFavorite = MovieRecordManager.getInstance()
                    .hasHistoryRecord(entity.getId() + ConfigHelper.decryptAesEcb("", "") + "3");
            // Store says saved but the icon showed unsaved, because it was stale. The method shows
            // the string 762 toast, rebinds, reports "23", and writes nothing.
            if (isFavorite) {
                if (favoriteState == 2) {
                    ToastUtils.showResult(ConfigHelper.getInstance().getStringByIndex(762), isFavorite);
                    notifyDataSetChanged();
                    EventReporter.reportDetailEvent(fromPage,  "23", entity.getId(), entity.getTitle(), "20", pageName, fromId, sourceTag);
                    return;
                }
            } else {
                // Store says not saved but the icon showed saved. The method shows the string 1403
                // toast, rebinds, reports "24", and writes nothing.
                if (favoriteState == 1) {
                    ToastUtils.showResult(ConfigHelper.getInstance().getStringByIndex(1403), isFavorite);
                    notifyDataSetChanged();
                    EventReporter.reportDetailEvent(fromPage,  "24", entity.getId(), entity.getTitle(), "20", pageName, fromId, sourceTag);
                    return;
                }
            }
            // Builds the stored record from the bean's display fields, so the record holds the
            // same cover, title and label flags the card shows.
            PlayHistoryBean localMovieRInfo = new PlayHistoryBean();
            localMovieRInfo.videofrom = 3;
            // videofrom 3 is appended as the last part of the key. This makes the key match the
            // lookups in the bind methods and at the top of this method.
            localMovieRInfo.movieId = entity.getId() + ConfigHelper.decryptAesEcb("", "") + localMovieRInfo.videofrom;
            localMovieRInfo.postUrl = entity.getCover();
            localMovieRInfo.title = entity.getTitle();
            localMovieRInfo.sub = entity.getSub();
            localMovieRInfo.dub = entity.getDub();
            localMovieRInfo.quality = entity.getQuality();
            localMovieRInfo.age = entity.getAge_flag();
            localMovieRInfo.finished = entity.finished;
            localMovieRInfo.ep = entity.getEp_state();

            // The result is not read from this call. Success is decided by the hasHistoryRecord
            // check right after it.
            MovieRecordManager.getInstance().saveWatchHistory(localMovieRInfo, true, false);
            boolean isUpdated = MovieRecordManager.getInstance().hasHistoryRecord(localMovieRInfo.movieId);
            if (isUpdated) {
                // On success, two boolean flags are stored through ChannelHelper and an event is
                // posted on RxBus for subscribers outside this adapter.
                ChannelHelper.putBoolean3(AppContext.getAppContext(), StringConstants.encodedText29, true);
                ChannelHelper.putBoolean3(AppContext.getAppContext(), StringConstants.encodedText30, true);
                RxBus.getInstance().post(StringConstants.encodedText38);
                ToastUtils.showResult(ConfigHelper.getInstance().getStringByIndex(762), isUpdated);
                EventReporter.reportDetailEvent(fromPage,  "23", entity.getId(), entity.getTitle(), "20", pageName, fromId, sourceTag);
            } else {
                ToastUtils.showResult(ConfigHelper.getInstance().getStringByIndex(1403), isUpdated);
                EventReporter.reportDetailEvent(fromPage,  "24", entity.getId(), entity.getTitle(), "20", pageName, fromId, sourceTag);
            }
            // Rebinds every row so that each favourite icon and tag is read again from the store.
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Spreads one row's entries over the three columns in order. A row of two leaves the right
     * column hidden, and entries past index 2 would be ignored.
     */
    private void bindRow(final ItemHolder holder, int position) {
        List<PageDataBean.DataBeanX.DataBean.ItemBean> entities = rows.get(position);
        // All columns are hidden first, so a recycled holder that showed a full row does not keep
        // an old third card when it shows a shorter last row.
        holder.itemLayout.setVisibility(View.GONE);
        holder.itemLayout2.setVisibility(View.GONE);
        holder.itemLayout3.setVisibility(View.GONE);

        for (int i = 0; i < entities.size(); i++) {
            if (i == 0) {
                holder.itemLayout.setVisibility(View.VISIBLE);
                bindFirstColumn(holder, entities.get(0));
            } else if (i == 1) {
                holder.itemLayout2.setVisibility(View.VISIBLE);
                bindSecondColumn(holder, entities.get(1));
            } else if (i == 2) {
                holder.itemLayout3.setVisibility(View.VISIBLE);
                bindThirdColumn(holder, entities.get(2));
            }
        }
    }

    /**
     * Adds rows to the existing list without clearing it, so only setData gives a fresh grid. Any
     * placeholder is added to the caller's own list.
     */
    public void splitIntoRows(List<PageDataBean.DataBeanX.DataBean.ItemBean> entities, boolean shouldRefresh) {
        // A null or empty list leaves rows unchanged. After setData that means zero rows.
        if (entities == null || entities.size() <= 0) {
            return;
        }

        int columnsPerRow = 3;


        // The placeholder is added only when refreshing and when there are more than four entries.
        // For example, 4 items give rows of 3 and 1 with no placeholder, while 6 items become 7
        // entries in rows of 3, 3 and 1, with the placeholder alone at the end.
        if (shouldRefresh && entities.size() > 4) {
            int lastIndex = entities.size() - 1;
            String lastId = entities.get(lastIndex).getId();
            // Checking the last id stops a second placeholder from being added when the same list,
            // which already had one added, is passed in again.
            if (!TextUtils.equals(lastId, "-100")) {
                PageDataBean.DataBeanX.DataBean.ItemBean placeholderEntity = new PageDataBean.DataBeanX.DataBean.ItemBean();
                placeholderEntity.setId("-100");
                entities.add(placeholderEntity);
            }
        }

        List<PageDataBean.DataBeanX.DataBean.ItemBean> rowList = null;
        // A new row starts at every index divisible by three, such as 0, 3 and 6. Index 0 always
        // starts one, so rowList is set before the first add.
        for (int i = 0; i < entities.size(); i++) {
            if (i % columnsPerRow == 0) {
                rowList = new ArrayList<>();
                rows.add(rowList);
            }
            rowList.add(entities.get(i));
        }

    }

    /**
     * Only ItemHolder rows are bound. Any other holder type would be left as it is.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemHolder) {
            final ItemHolder holder = (ItemHolder) viewHolder;
            bindRow(holder, position);
        }
    }

    /**
     * The inflater is created on first use and reused. viewType is ignored because there is only
     * one row layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = inflater.inflate(R.layout.likevarianttrc, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
    }

    /**
     * Replaces the whole grid and its context: currentPage goes to sourceTag, from to fromId,
     * moduleTag to category, categoryTitle to section, and pageTitle to pageName. The fields are
     * set before the split, and no notify call is made here.
     */
    public void setData(List<PageDataBean.DataBeanX.DataBean.ItemBean> entities, boolean shouldRefresh, String currentPage, String from, String moduleTag, String categoryTitle, String pageTitle) {
        rows.clear();
        this.sourceTag = currentPage;
        this.fromId = from;
        this.category = moduleTag;
        this.pageName = pageTitle;
        this.section = categoryTitle;
        splitIntoRows(entities, shouldRefresh);
    }

    /**
     * Holds the views of the three columns. Names with no suffix, 2 and 3 are the left, middle and
     * right card, and each column has the same set of views.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout coverFrame, coverFrame2, coverFrame3, infoBar, itemLayout, itemLayout2, itemLayout3, infoBar2, infoBar3, rateContainer, rateContainer2, rateContainer3;
        ImageView coverImage, coverImage2, coverImage3;
        TextView rateText, badgeText, qualityText, titleText, newFlagText, subText, dubText;
        LinearLayout ratingBox;
        TextView rateText2, titleText2, qualityText2, badgeText2, newFlagText2, subText2, dubText2;
        LinearLayout ratingBox2;
        TextView rateText3, titleText3, qualityText3, badgeText3, newFlagText3, subText3, dubText3;
        LinearLayout ratingBox3;
        MyImageView addButton, addButton2, addButton3, favoriteButton, favoriteButton2, favoriteButton3;

        public ItemHolder(View view) {
            super(view);
            //左边的条目
            coverFrame = view.findViewById(R.id.btn_akj4);
            coverImage = view.findViewById(R.id.rl_anQ8);
            rateText = view.findViewById(R.id.sa_aCL0);
            badgeText = view.findViewById(R.id.fl_aLf4);
            titleText = view.findViewById(R.id.sa_agd3);
            itemLayout = view.findViewById(R.id.btn_aFJ0);
            ratingBox = view.findViewById(R.id.rv_ahC1);
            newFlagText = view.findViewById(R.id.rv_aLt5);
            subText = view.findViewById(R.id.sa_aeu2);
            qualityText = view.findViewById(R.id.ll_ali6);
            infoBar = view.findViewById(R.id.rl_abd8);
            rateContainer = view.findViewById(R.id.rv_aAA3);
            addButton = view.findViewById(R.id.sa_aeC7);
            dubText = view.findViewById(R.id.btn_ali4);
            favoriteButton = view.findViewById(R.id.ll_alX8);

            // The width is split into three columns after taking 180 px off, and the cover keeps a
            // 112:160 ratio. For a width of 1080, (1080 - 180) / 3 = 300 and 300 * 160 / 112 = 428
            // after integer division. Multiplying before dividing keeps that precision.
            int itemWidth = (screenWidth - 180) / 3;
            ViewGroup.LayoutParams paras = coverFrame.getLayoutParams();
            paras.width = itemWidth;
            int itemHeight = itemWidth * 160 / 112;
            paras.height = itemHeight;
            coverFrame.setLayoutParams(paras);

            // Each column layout gets the cover's width. The left and middle columns fill the
            // row's height, while the right one uses WRAP_CONTENT further down.
            ViewGroup.LayoutParams paras2 = itemLayout.getLayoutParams();
            paras2.width = itemWidth;
            paras2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            itemLayout.setLayoutParams(paras2);

            //中间的条目
            coverFrame2 = view.findViewById(R.id.rl_aHL5);
            coverImage2 = view.findViewById(R.id.btn_acw0);
            rateText2 = view.findViewById(R.id.fl_adz4);
            badgeText2 = view.findViewById(R.id.ll_aLE7);
            titleText2 = view.findViewById(R.id.iv_ano4);
            itemLayout2 = view.findViewById(R.id.sp_abZ2);
            ratingBox2 = view.findViewById(R.id.btn_aHS1);
            newFlagText2 = view.findViewById(R.id.btn_adI6);
            subText2 = view.findViewById(R.id.btn_aeU8);
            qualityText2 = view.findViewById(R.id.btn_acZ3);
            infoBar2 = view.findViewById(R.id.iv_abe4);
            rateContainer2 = view.findViewById(R.id.rv_ahJ1);
            addButton2 = view.findViewById(R.id.fl_alG2);
            dubText2 = view.findViewById(R.id.btn_alH6);
            favoriteButton2 = view.findViewById(R.id.sp_abt2);

            ViewGroup.LayoutParams paras3 = coverFrame2.getLayoutParams();
            paras3.width = itemWidth;
            paras3.height = itemHeight;
            coverFrame2.setLayoutParams(paras3);

            ViewGroup.LayoutParams paras4 = itemLayout2.getLayoutParams();
            paras4.width = itemWidth;
            paras4.height = ViewGroup.LayoutParams.MATCH_PARENT;
            itemLayout2.setLayoutParams(paras4);

            //右边的条目
            coverFrame3 = view.findViewById(R.id.ll_aHl7);
            coverImage3 = view.findViewById(R.id.sa_acw2);
            rateText3 = view.findViewById(R.id.sp_ady2);
            badgeText3 = view.findViewById(R.id.rv_aLD0);
            titleText3 = view.findViewById(R.id.iv_ann4);
            itemLayout3 = view.findViewById(R.id.iv_abZ9);
            ratingBox3 = view.findViewById(R.id.fl_aHR4);
            newFlagText3 = view.findViewById(R.id.fl_adI7);
            subText3 = view.findViewById(R.id.fl_aew7);
            qualityText3 = view.findViewById(R.id.ll_alk8);
            infoBar3 = view.findViewById(R.id.ll_abe0);
            rateContainer3 = view.findViewById(R.id.btn_ahJ3);
            addButton3 = view.findViewById(R.id.fl_alG9);
            dubText3 = view.findViewById(R.id.rl_alH4);
            favoriteButton3 = view.findViewById(R.id.rl_abT2);

            ViewGroup.LayoutParams paras5 = coverFrame3.getLayoutParams();
            paras5.width = itemWidth;
            paras5.height = itemHeight;
            coverFrame3.setLayoutParams(paras5);

            ViewGroup.LayoutParams paras6 = itemLayout3.getLayoutParams();
            paras6.width = itemWidth;
            paras6.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemLayout3.setLayoutParams(paras6);

            // The sub and dub labels get their text once, when the holder is created. Binding only
            // changes their visibility, except that a placeholder clears the dub text and only a
            // later item with dub "1" sets it again.
            subText.setText(ConfigHelper.getInstance().getStringByIndex(804));
            dubText.setText(ConfigHelper.getInstance().getStringByIndex(796));
            subText2.setText(ConfigHelper.getInstance().getStringByIndex(804));
            dubText2.setText(ConfigHelper.getInstance().getStringByIndex(796));
            subText3.setText(ConfigHelper.getInstance().getStringByIndex(804));
            dubText3.setText(ConfigHelper.getInstance().getStringByIndex(796));
        }
    }

    /**
     * Forwards every argument unchanged to setData, so the two entry points behave the same.
     */
    public void setSectionData(List<PageDataBean.DataBeanX.DataBean.ItemBean> entities, boolean shouldRefresh, String currentPage, String from, String moduleTag, String categoryTitle, String pageTitle) {
        setData(entities, shouldRefresh, currentPage, from, moduleTag, categoryTitle, pageTitle);
    }
}
