/*
 * Shows page items as a three-column grid of cover cards and sends taps to playlist, detail or
 * player screens. setData stores the items together with the category, mode, page and referrer
 * context. onCreateViewHolder inflates one card layout and sizes it from the screen width read at
 * construction, and bindItem fills that card from the item at its position. The stored category
 * and mode decide which screen a tap opens and which event is reported. Mode "6" also shows a
 * favorite toggle, whose state is read from and written to MovieRecordManager.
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
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.data.bean.MarkedBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.activity.PlaylistDetailActivity;
import com.galnezo.dub.ui.dialogs.ActionPromptDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read once in the constructor; every holder derives its card width and height from it.
     */
    private final int screenWidth;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Backing list that setData empties and refills, so later changes to the caller's list do not
     * reach the grid.
     */
    private List<PageDataBean.DataBeanX.DataBean.ItemBean> items = new ArrayList<>();
    private String referrer;
    private String referrerTag;

    /**
     * category and mode are read when a card is tapped, not when it is bound, so a tap always uses
     * the values from the latest setData call.
     */
    private String category;
    private String mode;

    private String pageId;


    private String originFrom;
    private String sourceFrom;

    public MovieGridAdapter2(Activity activity, String originFrom, String sourceFrom) {
        this.activity = activity;
        this.originFrom = originFrom;
        this.sourceFrom = sourceFrom;
        this.screenWidth  = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * Null data is ignored entirely, keeping the old items and context. Nothing here notifies the
     * RecyclerView, so the grid redraws only after a notify call follows.
     */
    public void setData(List<PageDataBean.DataBeanX.DataBean.ItemBean> data, String _category, String _mode, String pageId, String referer, String refererTag) {
        if (data != null) {
            this.category = _category;
            this.mode = _mode;
            this.referrerTag = refererTag;
            this.referrer = referer;
            this.pageId = pageId;
            items.clear();
            items.addAll(data);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MovieViewHolder) {
            bindItem((MovieViewHolder) holder, position);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Uses the numeric item id as the view type: id "12" gives type 12, and an empty id gives
        // 0. onCreateViewHolder ignores the type, so every position gets the same layout. Holders
        // are recycled only between items whose ids are equal.
        if (this.items.size() > 0) {
            return TextUtils.isEmpty(this.items.get(position).getId()) ? 0 : Integer.parseInt(this.items.get(position).getId());
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created on first use and reused for every later holder.
        if (inflater == null)
            inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.restconfirmntnd, parent, false);
        return new MovieViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the card's views once and sets the fixed badge and label texts that do not depend
     * on the item. It also sizes the card and button row so that three cards fit across the
     * screen.
     */
    private class MovieViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout episodeBadgeLayout;
        TextView dubBadge;
        TextView subBadge;
        TextView ageBadge;
        ImageView coverImage;
        TextView titleText;
        TextView epStateText;
        TextView epsText;
        RelativeLayout cardLayout;
        TextView rateText;
        LinearLayout buttonLayout;
        private LinearLayout rateLayout;
        private TextView favoriteText;
        private ImageView favoriteIcon;
        private MyImageView vipImage;

        public MovieViewHolder(View itemView) {
            super(itemView);
            this.epStateText = itemView.findViewById(R.id.rv_aLt5);
            this.dubBadge = itemView.findViewById(R.id.btn_ali4);
            this.subBadge = itemView.findViewById(R.id.sa_aeu2);
            this.ageBadge = itemView.findViewById(R.id.ll_ali6);
            this.episodeBadgeLayout = itemView.findViewById(R.id.rl_abd8);
            this.cardLayout = itemView.findViewById(R.id.btn_akj4);
            this.coverImage = itemView.findViewById(R.id.rl_anQ8);
            this.epsText = itemView.findViewById(R.id.fl_aLf4);
            this.rateText = itemView.findViewById(R.id.sa_aCL0);
            this.titleText = itemView.findViewById(R.id.sa_agd3);
            this.buttonLayout = itemView.findViewById(R.id.btn_aFJ0);
            this.rateLayout = itemView.findViewById(R.id.rv_ahC1);
            favoriteText = itemView.findViewById(R.id.iv_ahL6);
            vipImage = itemView.findViewById(R.id.btn_aAK7);
            favoriteText.setText(StringUtils.getInstance().getStringByIndex(471));
            favoriteIcon = itemView.findViewById(R.id.rv_aJw1);

            vipImage.setMyImageDrawable(109);
            // Takes 64 px off the screen width for margins and splits the rest three ways, keeping
            // a 182:268 cover ratio. For example, a 1080 px screen gives (1080-64)/3 = 338 px wide
            // and 338*268/182 = 497 px high.
            int w = (MovieGridAdapter2.this.screenWidth - 64) / 3;
            ViewGroup.LayoutParams layoutParams = this.cardLayout.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = (w * 268) / 182;
            this.cardLayout.setLayoutParams(layoutParams);
            // The button row takes the card's width so the text lines up under the cover, and its
            // height follows its content.
            ViewGroup.LayoutParams layoutParams2 = this.buttonLayout.getLayoutParams();
            layoutParams2.width = w;
            layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.buttonLayout.setLayoutParams(layoutParams2);
            this.subBadge.setText(StringUtils.getInstance().getStringByIndex(
                    804
            ));
            this.dubBadge.setText(StringUtils.getInstance().getStringByIndex(
                    796
            ));
        }
    }


    /**
     * Fills the card for one position. Each badge is set both visible and gone so that a recycled
     * holder does not keep the previous item's state. The tap and favorite listeners are replaced
     * on every bind so they act on the item bound now.
     */
    private void bindItem(MovieViewHolder movieViewHolder, int position) {
        final PageDataBean.DataBeanX.DataBean.ItemBean b = items.get(position);
        movieViewHolder.rateText.setVisibility(View.VISIBLE);
        movieViewHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // An empty rate hides the rating block. A one-character rate such as "8" is rewritten on
        // the bean itself to "8.0", so later binds see three characters and append nothing more.
        if (TextUtils.isEmpty(b.getRate())) {
            movieViewHolder.rateLayout.setVisibility(View.GONE);
        } else {
            if (b.getRate().length() == 1) {
                b.setRate(b.getRate() + ".0");
            }
        }

        // When m_type_2 is "1", the episode badge area shows ep_state and the sub, dub and age
        // badges. Otherwise the episode text line is used instead.
        if (TextUtils.equals(b.getM_type_2(), "1")) {

            movieViewHolder.episodeBadgeLayout.setVisibility(View.VISIBLE);

            movieViewHolder.epStateText.setText(b.getEp_state());

            // Show or hide subtitle tag
            if (TextUtils.equals(b.getSub(), "1")) {
                movieViewHolder.subBadge.setVisibility(View.VISIBLE);
            } else {
                movieViewHolder.subBadge.setVisibility(View.GONE);
            }

            // Show or hide dubbing tag
            if (TextUtils.equals(b.getDub(), "1")) {
                movieViewHolder.dubBadge.setVisibility(View.VISIBLE);
            } else {
                movieViewHolder.dubBadge.setVisibility(View.GONE);
            }

            // The age badge appears only for items that are not VIP (vp != 1) and have age_flag
            // "1".
            if (b.getVp() != 1 && TextUtils.equals(b.getAge_flag(), "1")) {
                movieViewHolder.ageBadge.setVisibility(View.VISIBLE);

            } else {
                movieViewHolder.ageBadge.setVisibility(View.GONE);
            }

        } else {
            movieViewHolder.episodeBadgeLayout.setVisibility(View.GONE);

            // Items with no new_flag show the episode text in plain type. Flagged items show it
            // bold, in another color, after a fixed prefix string.
            if (TextUtils.isEmpty(b.getNew_flag())) {
                //不是最新
                movieViewHolder.epsText.setTextColor(activity.getResources().getColor(R.color.btn_aGt));
                movieViewHolder.epsText.setText(b.getSs_eps());
                movieViewHolder.epsText.setTypeface(Typeface.DEFAULT);
            } else {
                // 是最新的
                movieViewHolder.epsText.setTextColor(activity.getResources().getColor(R.color.fl_afL));
                movieViewHolder.epsText.setText(StringUtils.getInstance().getStringByIndex(
                        444
                ) + "" + b.getSs_eps());
                movieViewHolder.epsText.setTypeface(Typeface.DEFAULT_BOLD);
            }

            // A non-empty episode text takes the place of the rating, which is hidden.
            if (TextUtils.isEmpty(b.getSs_eps())) {
                movieViewHolder.epsText.setVisibility(View.GONE);
            } else {
                movieViewHolder.rateLayout.setVisibility(View.GONE);
                movieViewHolder.epsText.setVisibility(View.VISIBLE);
            }
        }

        // vp equal to 1 marks a VIP item. The same test picks the last argument of the click
        // reports below.
        if (b.getVp() == 1) {
            movieViewHolder.vipImage.setVisibility(View.VISIBLE);
        } else {
            movieViewHolder.vipImage.setVisibility(View.GONE);
        }

        movieViewHolder.rateText.setText(b.getRate());
        movieViewHolder.titleText.setText(b.getTitle());

        // The placeholder drawable stays in place until the cover URL finishes loading.
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), movieViewHolder.coverImage, b.getCover(), R.drawable.herecapturers);


        movieViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps that ClickUtils reports as fast repeats do nothing.
                if (!ClickUtils.isFastClick()) {

                    // Each branch compares category with a decrypted constant. The matching branch
                    // sets the status string sent with the event ("1", "2" or "4") and which
                    // screen opens. The last reporter argument is 1 for VIP items and 2 otherwise.
                    if (TextUtils.equals(StringUtils.decryptAesEcb("", ""), category)) {
                        EventReporter.reportWordStatusEvent(sourceFrom, pageId, 1, b.getId(), b.getTitle(), "1", referrer, referrerTag, originFrom, b.getVp() == 1 ? 1 : 2);
                        // Mode "2" opens the playlist detail screen and mode "6" opens the detail
                        // player. Any other mode only reports the event.
                        if (TextUtils.equals(mode, "2")) {
                            PlaylistDetailActivity.start(activity, "" + b.getId(), b.getTitle(), category, mode, "", "");
                        } else if (TextUtils.equals(mode, "6")) {
                            // 播放详情
                            IntentNavigator.launchDetailPlayer(activity, "" + b.getId(), b.getTitle());

                        }
                    } else if (TextUtils.equals(StringUtils.decryptAesEcb("", ""), category)) {
                        EventReporter.reportWordStatusEvent(sourceFrom, pageId, 1, b.getId(), b.getTitle(), "2", referrer, referrerTag, originFrom, b.getVp() == 1 ? 1 : 2);

                        // In mode "1" the player call depends on m_type. The two calls differ only
                        // in their sixth and eighth arguments (2 and 3 versus 1 and 2). If neither
                        // m_type matches, nothing opens.
                        if (TextUtils.equals(mode, "1")) {


                            if (TextUtils.equals(b.getM_type(), StringUtils.decryptAesEcb("", ""))) {

                                IntentNavigator.finishOrLaunchPlayer(activity, "" + b.getId(), "", "", 10, 2, b.getTitle(), 3, "", pageId, false);
                            } else if (TextUtils.equals(b.getM_type(), "")) {

                                IntentNavigator.finishOrLaunchPlayer(activity, "" + b.getId(), "", "", 10, 1, b.getTitle(), 2, "", pageId, false);


                            }
                        } else if (TextUtils.equals(mode, "2")) {
                            PlaylistDetailActivity.start(activity, "" + b.getId(), b.getTitle(), category, mode, "", "");
                        }
                    } else if (TextUtils.equals(StringUtils.decryptAesEcb("", ""), category)) {
                        // VIP item for a user without VIP: show the prompt instead of playing
                        if (b.getVp() == 1 && !AdBrandManager.getInstance().isVip()) {
                            // The prompt only reports events: 9 on confirm and 10 on the other
                            // choice. Neither choice opens a player from here.
                            new ActionPromptDialog(activity, new ActionPromptDialog.ChoiceListener() {
                                @Override
                                public void onConfirm() {
                                    EventReporter.reportWordStatusEvent(sourceFrom, pageId, 9, b.getId(), b.getTitle(), "4", referrer, referrerTag, originFrom, 1);
                                }

                                @Override
                                public void onMore() {
                                    EventReporter.reportWordStatusEvent(sourceFrom, pageId, 10, b.getId(), b.getTitle(), "4", referrer, referrerTag, originFrom, 1);
                                }
                            }, 32).show();
                        } else {
                            // Non-VIP items, or any item when the user is VIP, report status 1 and
                            // go straight to the video player.
                            EventReporter.reportWordStatusEvent(sourceFrom, pageId, 1, b.getId(), b.getTitle(), "4", referrer, referrerTag, originFrom, b.getVp() == 1 ? 1 : 2);
                            IntentNavigator.launchVideoPlayerAndFinish(activity, b.getId(), "", "", 10, 1, b.getTitle(), 5, "", "", false);
                        }
                    }
                }
            }
        });

        // The favorite controls appear only in mode "6". Their label is refreshed from the stored
        // record on every bind, so a recycled card shows the right state.
        if (TextUtils.equals(mode, "6")) {
            movieViewHolder.favoriteText.setVisibility(View.VISIBLE);
            movieViewHolder.favoriteIcon.setVisibility(View.VISIBLE);
            updateFavoriteState(b, movieViewHolder.favoriteText, movieViewHolder.favoriteIcon);
            movieViewHolder.favoriteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavorite(b, movieViewHolder.favoriteText, movieViewHolder.favoriteIcon);
                }
            });
         } else {
            movieViewHolder.favoriteIcon.setVisibility(View.GONE);
            movieViewHolder.favoriteText.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a record from the item's id, cover and title with videofrom 0, then toggles it in
     * MovieRecordManager. If the item ends up marked, it reports code 4, sets a stored boolean
     * flag and posts an RxBus event; if it ends up unmarked, it reports code 5. Any exception is
     * caught, which skips the label refresh.
     */
    private void toggleFavorite(PageDataBean.DataBeanX.DataBean.ItemBean b, TextView favoriteTv, ImageView favoriteIcon) {
        try {
            MarkedBean movieRecord = new MarkedBean();
            movieRecord.videofrom = 0;
            movieRecord.movieId = b.getId();
            movieRecord.postUrl = b.getCover();
            movieRecord.title = b.getTitle();
            MovieRecordManager.getInstance().toggleMarked(movieRecord);
            // Reads the record back after toggling to learn which way the toggle went, rather than
            // tracking the previous state here.
            if (MovieRecordManager.getInstance().hasMarkedRecord(movieRecord.movieId)) {
                reportEvent(b, 4);
                ChannelHelper.putBoolean3(AppContext.getContext(), StringConstants.encodedText29, true);
                RxBus.getInstance().post(StringConstants.encodedText38);
            } else {
                reportEvent(b, 5);
            }
            updateFavoriteState(b, favoriteTv, favoriteIcon);
        } catch (Exception ex) {
        }

    }

    /**
     * Sends a status event carrying this adapter's pageId and referrer along with the item's id
     * and title.
     */
    private void reportEvent(PageDataBean.DataBeanX.DataBean.ItemBean b, int status) {
        EventReporter.reportStatusEvent("1", pageId, 5, b.getId(), b.getTitle(), "1", referrer, 0);
    }


    /**
     * Reads the marked state from MovieRecordManager and sets the view's selected flag to match,
     * so state-based drawables follow it. Marked items get text 471 and one color; unmarked items
     * get text 292 and another color. Text 471 is also the label set when the holder is created.
     */
    private void updateFavoriteState(PageDataBean.DataBeanX.DataBean.ItemBean b, TextView favoriteText, ImageView favoriteIcon) {
        boolean mark = MovieRecordManager.getInstance().hasMarkedRecord(b.getId());
        favoriteText.setSelected(mark);
        if (mark) {
            favoriteText.setText(StringUtils.getInstance().getStringByIndex(471));
            favoriteText.setTextColor(AppContext.getColor(R.color.sa_aJw));
        } else {
            favoriteText.setText(StringUtils.getInstance().getStringByIndex(292));
            favoriteText.setTextColor(AppContext.getColor(R.color.rv_agr)) ;
        }
    }
}
