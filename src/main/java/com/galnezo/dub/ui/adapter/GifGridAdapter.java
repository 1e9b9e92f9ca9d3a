/*
 * Shows movie previews in rows of three, with a GIF rotation confined to the first row. setData
 * splits the flat list into three-item rows and keeps the two card configs; bindRow then shows one
 * slot per item, and the bind methods fill text, badge and image. In the first row, loadGifAt
 * plays one item's GIF, restores its still cover when the animation ends and moves on to the next
 * slot, while cycleGifFrame skips slots that have no GIF. A tap on any item opens a dialog chosen
 * by the configs and the brand type.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.data.bean.MoviePreviewBean;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.CardInfoBean;
import com.galnezo.dub.data.bean.MoviePreviewListBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.dialogs.FastCompareWrongDialog;
import com.galnezo.dub.ui.dialogs.RecommendDialog;
import com.galnezo.dub.ui.dialogs.WellBackwardDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppUtils;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * GIF网格适配器
 */
public class GifGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int columnWidth;
    /**
     * Each inner list holds one to three items in their original order; only the last row can be
     * shorter than three.
     */
    private List<List<MoviePreviewBean>> rows;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * config gates every item dialog; searchConfig is needed only on the path that fetches a list
     * before showing a dialog. Both are replaced on each setData call.
     */
    private CardInfoBean config;
    private CardInfoBean searchConfig;
    /**
     * The last list dialog shown, kept so that a later successful fetch can dismiss it before
     * showing a new one.
     */
    private RecommendDialog episodeDialog;

    public GifGridAdapter(Activity activity) {
        rows = new ArrayList<>();
        this.activity = activity;
        columnWidth = DeviceUtils.getScreenWidth(activity);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private void bindFirstItem(GifGridViewHolder holder, MoviePreviewBean item, int rowIndex) {
        holder.firstTitle.setText(item.getTitle());
        holder.firstSubtitle.setText(item.getSseps());
        // Only the exact string 1 selects the first badge and colour; null or any other value
        // takes the second branch.
        if (TextUtils.equals(item.getNew_flag(), "1")) {
            holder.firstBadgeImage.setImageResource(R.drawable.greynq);
            holder.firstNewFlagText.setText(ConfigHelper.decryptAesEcb("", ""));
            holder.firstNewFlagText.setTextColor(activity.getResources().getColor(R.color.ll_acJ));
        } else {
            holder.firstBadgeImage.setMyImageDrawable(421);
            holder.firstNewFlagText.setText(ConfigHelper.decryptAesEcb("", ""));
            holder.firstNewFlagText.setTextColor(activity.getResources().getColor(R.color.iv_aIe));
        }

        // In the first row the callback swaps the finished GIF back to the still cover before
        // starting slot 1, so the rotation animates one slot at a time.
        if (!TextUtils.isEmpty(item.getGif()) && rowIndex == 0) {
            BitmapLoader.loadGifWithCallback(activity, holder.firstCover, item.getGif(), R.drawable.gainrefreshpln, new BitmapLoader.AnimationEndListener() {
                @Override
                public void onAnimationEnd2() {
                    BitmapLoader.loadUrlNoFade(activity, holder.firstCover, item.getCover(), R.drawable.gainrefreshpln);
                    loadGifAt(1, holder);
                }
            });
        } else if (!TextUtils.isEmpty(item.getGif()) && rowIndex != 0) {
            BitmapLoader.loadGif(activity, holder.firstCover, item.getGif(), R.drawable.gainrefreshpln);
        } else {
            BitmapLoader.loadUrlNoFade(activity, holder.firstCover, item.getCover(), R.drawable.gainrefreshpln);
        }
        // A first row whose first item has no GIF still starts the rotation, beginning at slot 1.
        if (TextUtils.isEmpty(item.getGif()) && rowIndex == 0) {
            loadGifAt(1, holder);
        }
        // ClickUtils.isFastClick drops rapid repeat taps before any dialog is opened.
        holder.firstItemContainer.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            showItemDialog(item);
        });
    }

    /**
     * Binds slot 1 like bindFirstItem, except that it never starts a GIF in the first row and
     * never starts the rotation.
     */
    private void bindSecondItem(GifGridViewHolder holder, MoviePreviewBean item, int rowIndex) {
        holder.secondTitle.setText(item.getTitle());
        holder.secondSubtitle.setText(item.getSseps());
        if (TextUtils.equals(item.getNew_flag(), "1")) {
            holder.secondBadgeImage.setImageResource(R.drawable.greynq);
            holder.secondNewFlagText.setText(ConfigHelper.decryptAesEcb("", ""));
            holder.secondNewFlagText.setTextColor(activity.getResources().getColor(R.color.ll_acJ));
        } else {
            holder.secondBadgeImage.setMyImageDrawable(421);
            holder.secondNewFlagText.setText(ConfigHelper.decryptAesEcb("", ""));
            holder.secondNewFlagText.setTextColor(activity.getResources().getColor(R.color.iv_aIe));
        }
        // For rowIndex 0 this falls to the still cover even when a GIF exists, because loadGifAt
        // drives the first row's GIFs.
        if (!TextUtils.isEmpty(item.getGif()) && rowIndex != 0) {
            BitmapLoader.loadGif(activity, holder.secondCover, item.getGif(), R.drawable.gainrefreshpln);
        } else {
            BitmapLoader.loadUrlNoFade(activity, holder.secondCover, item.getCover(), R.drawable.gainrefreshpln);
        }
        holder.secondItemContainer.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            showItemDialog(item);
        });
    }

    /**
     * Binds slot 2 in the same way as slot 1. The else-if condition is the exact negation of the
     * if, so it acts as a plain else.
     */
    private void bindThirdItem(GifGridViewHolder holder, MoviePreviewBean item, int rowIndex) {
        holder.thirdTitle.setText(item.getTitle());
        holder.thirdSubtitle.setText(item.getSseps());
        if (TextUtils.equals(item.getNew_flag(), "1")) {
            holder.thirdBadgeImage.setImageResource(R.drawable.greynq);
            holder.thirdNewFlagText.setText(ConfigHelper.decryptAesEcb("", ""));
            holder.thirdNewFlagText.setTextColor(activity.getResources().getColor(R.color.ll_acJ));
        } else if (!TextUtils.equals(item.getNew_flag(), "1")) {
            holder.thirdBadgeImage.setMyImageDrawable(421);
            holder.thirdNewFlagText.setText(ConfigHelper.decryptAesEcb("", ""));
            holder.thirdNewFlagText.setTextColor(activity.getResources().getColor(R.color.iv_aIe));
        }
        if (!TextUtils.isEmpty(item.getGif()) && rowIndex != 0) {
            BitmapLoader.loadGif(activity, holder.thirdCover, item.getGif(), R.drawable.gainrefreshpln);
        } else {
            BitmapLoader.loadUrlNoFade(activity, holder.thirdCover, item.getCover(), R.drawable.gainrefreshpln);
        }
        holder.thirdItemContainer.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            showItemDialog(item);
        });
    }

    /**
     * Moves the rotation past a slot that has no GIF. It ends the chain when the row has fewer
     * than three items or none of the three has a GIF, which keeps the search from looping
     * forever. Otherwise it wraps 0 to 1, 1 to 2 and 2 to 0 and calls loadGifAt again.
     */
    private void cycleGifFrame(int index, GifGridViewHolder holder, List<MoviePreviewBean> items) {
        if (items.size() < 3 || (TextUtils.isEmpty(items.get(0).getGif()) && TextUtils.isEmpty(items.get(1).getGif()) && TextUtils.isEmpty(items.get(2).getGif()))) {
            return;
        }
        // Example: with a GIF only at slot 0, a call for slot 1 goes to 2, then wraps to 0, where
        // the GIF plays and the chain waits for its animation to end.
        int next = index;
        if (index == 2) {
            next = 0;
        } else {
            next = index + 1;
        }
        loadGifAt(next, holder);
    }

    /**
     * Hides all three slots before showing the ones this row has, so a recycled holder that last
     * showed a full row keeps no stale items in a shorter last row.
     */
    private void bindRow(GifGridViewHolder holder, int rowIndex) {
        List<MoviePreviewBean> items = rows.get(rowIndex);
        holder.firstItemContainer.setVisibility(View.GONE);
        holder.secondItemContainer.setVisibility(View.GONE);
        holder.thirdItemContainer.setVisibility(View.GONE);
        // A row never has more than three items, because setData starts a new row every three.
        for (int i = 0; i < items.size(); i++) {
            if (i == 0) {
                holder.firstItemContainer.setVisibility(View.VISIBLE);
                bindFirstItem(holder, items.get(0), rowIndex);
            } else if (i == 1) {
                holder.secondItemContainer.setVisibility(View.VISIBLE);
                bindSecondItem(holder, items.get(1), rowIndex);
            } else if (i == 2) {
                holder.thirdItemContainer.setVisibility(View.VISIBLE);
                bindThirdItem(holder, items.get(2), rowIndex);
            }
        }
    }

    /**
     * Does nothing without config. With it, an event is reported, and any brand type other than 2
     * shows FastCompareWrongDialog at once. For type 2 the item's list is requested and the result
     * picks the dialog; that path needs searchConfig, so a null searchConfig shows nothing.
     */
    private void showItemDialog(MoviePreviewBean item) {
        if (config != null) {
            EventReporter.reportFourFields("6", "6", "", "");
            if (!TextUtils.equals(AdBrandManager.getInstance().type, "2")) {
                FastCompareWrongDialog dialog = new FastCompareWrongDialog(activity, "4", item, config);
                dialog.show();
                return;
            }
            if (searchConfig != null) {
                // The dialog waits for this asynchronous request: a failure shows
                // WellBackwardDialog, a success shows RecommendDialog with the returned list.
                AppUtils.requestPrimaryList(item.getId(), new ResultCallback() {
                    @Override
                    public void onError(Object error) {
                        WellBackwardDialog wrongDialog = new WellBackwardDialog(activity, "4", item, searchConfig);
                        wrongDialog.show();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The success result is cast to MoviePreviewListBean, so any other result
                        // type throws here.
                        MoviePreviewListBean bean = (MoviePreviewListBean) result;
                        // Dismissing the earlier list dialog first keeps repeated successful taps
                        // from stacking several RecommendDialogs.
                        if (episodeDialog != null) {
                            episodeDialog.dismiss();
                            episodeDialog = null;
                        }
                        episodeDialog = new RecommendDialog(activity, "4", item, searchConfig, bean.getData().getList());
                        if (!episodeDialog.isShowing()) {
                            episodeDialog.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Plays the GIF of one slot of the first row and chains to the next slot when the animation
     * ends. Items always come from rows.get(0), whatever holder is passed. No rows, an index past
     * the row's size or a null item ends the chain with no effect.
     */
    public void loadGifAt(int index, GifGridViewHolder holder) {
        List<MoviePreviewBean> list;
        MoviePreviewBean bean;
        if (rows != null && !rows.isEmpty() && (list = rows.get(0)) != null && index < list.size() && (bean = list.get(index)) != null) {
            MyImageView targetView2;
            switch (index) {
                case 0:
                    targetView2 = holder.firstCover;
                    break;
                case 1:
                    targetView2 = holder.secondCover;
                    break;
                case 2:
                    targetView2 = holder.thirdCover;
                    break;
                default:
                    // The size check above keeps index below 3, because rows hold at most three
                    // items.
                    targetView2 = null;
            }
            // When the animation ends, the still cover is restored and the next slot is tried with
            // the same wrap-around as cycleGifFrame. A slot without a GIF is passed to
            // cycleGifFrame instead.
            if (!TextUtils.isEmpty(bean.getGif())) {
                MyImageView finalTargetView2 = targetView2;
                BitmapLoader.loadGifWithCallback(activity, finalTargetView2, bean.getGif(), R.drawable.gainrefreshpln, new BitmapLoader.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd2() {
                        BitmapLoader.loadUrlNoFade(activity, finalTargetView2, bean.getCover(), R.drawable.gainrefreshpln);
                        int next = index;
                        if (next == 2) {
                            next = 0;
                        } else {
                            next = index + 1;
                        }
                        loadGifAt(next, holder);
                    }
                });
                // Returning here leaves the rest of the chain to the callback, so the next slot
                // starts only after this animation ends.
                return;
            }
            cycleGifFrame(index, holder, list);
        }
    }

    /**
     * Stores both configs and rebuilds rows from scratch; null or empty data leaves no rows. For
     * example, 7 items give rows of 3, 3 and 1. No change notification is sent here.
     */
    public void setData(List<MoviePreviewBean> data, CardInfoBean config, CardInfoBean searchConfig) {
        this.config = config;
        this.searchConfig = searchConfig;
        rows.clear();
        if (data != null && data.size() > 0) {
            List<MoviePreviewBean> row = null;
            for (int i = 0; i < data.size(); i++) {
                // Index 0 is a multiple of 3, so row is always created before the first add.
                if (i % 3 == 0) {
                    row = new ArrayList<>();
                    rows.add(row);
                }
                row.add(data.get(i));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GifGridViewHolder) {
            bindRow((GifGridViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.yearattemptslct, parent, false);
        return new GifGridViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * 一行三个条目的视图持有者
     */
    private class GifGridViewHolder extends RecyclerView.ViewHolder {
        LinearLayout firstItemContainer;
        RelativeLayout firstItemLayout;
        MyImageView firstCover;
        TextView firstTitle;
        TextView firstSubtitle;
        MyImageView firstBadgeImage;
        TextView firstNewFlagText;
        LinearLayout secondItemContainer;
        RelativeLayout secondItemLayout;
        MyImageView secondCover;
        TextView secondTitle;
        TextView secondSubtitle;
        MyImageView secondBadgeImage;
        TextView secondNewFlagText;
        LinearLayout thirdItemContainer;
        RelativeLayout thirdItemLayout;
        MyImageView thirdCover;
        TextView thirdTitle;
        TextView thirdSubtitle;
        MyImageView thirdBadgeImage;
        TextView thirdNewFlagText;

        public GifGridViewHolder(View view) {
            super(view);
            firstItemContainer = view.findViewById(R.id.btn_aFJ0);
            firstItemLayout = view.findViewById(R.id.rv_aju1);
            firstCover = view.findViewById(R.id.btn_aiC9);
            firstTitle = view.findViewById(R.id.sa_agd3);
            firstSubtitle = view.findViewById(R.id.rv_afZ1);
            firstBadgeImage = view.findViewById(R.id.rl_aiy1);
            firstNewFlagText = view.findViewById(R.id.rl_acg7);
            // Each slot is a third of the screen width less 180, and the cover keeps a 112 by 160
            // ratio. For a width of 1080, cardWidth is 900 / 3 = 300 and coverHeight is 300 * 160
            // / 112 = 428 after integer division. Sizes are set once, when the holder is created.
            int cardWidth = (GifGridAdapter.this.columnWidth - 180) / 3;
            ViewGroup.LayoutParams coverLayout = firstItemLayout.getLayoutParams();
            coverLayout.width = cardWidth;
            int coverHeight = (cardWidth * 160) / 112;
            coverLayout.height = coverHeight;
            firstItemLayout.setLayoutParams(coverLayout);
            secondItemContainer = view.findViewById(R.id.sp_abZ2);
            secondItemLayout = view.findViewById(R.id.iv_aDK1);
            secondCover = view.findViewById(R.id.sa_aBR5);
            secondTitle = view.findViewById(R.id.rv_aHZ4);
            secondSubtitle = view.findViewById(R.id.sp_adA3);
            secondBadgeImage = view.findViewById(R.id.btn_aeW5);
            secondNewFlagText = view.findViewById(R.id.iv_aHa0);
            ViewGroup.LayoutParams coverLayout2 = secondItemLayout.getLayoutParams();
            coverLayout2.width = cardWidth;
            coverLayout2.height = coverHeight;
            secondItemLayout.setLayoutParams(coverLayout2);
            thirdItemContainer = view.findViewById(R.id.iv_abZ9);
            thirdItemLayout = view.findViewById(R.id.iv_aDl9);
            thirdCover = view.findViewById(R.id.fl_aBQ6);
            thirdTitle = view.findViewById(R.id.sa_aHz7);
            thirdSubtitle = view.findViewById(R.id.rv_adB3);
            thirdBadgeImage = view.findViewById(R.id.sp_aEH2);
            thirdNewFlagText = view.findViewById(R.id.btn_ahZ9);
            ViewGroup.LayoutParams coverLayout3 = thirdItemLayout.getLayoutParams();
            coverLayout3.width = cardWidth;
            coverLayout3.height = coverHeight;
            thirdItemLayout.setLayoutParams(coverLayout3);
        }
    }

    /**
     * Fills the grid exactly as setData does.
     */
    public void setGuideData(List<MoviePreviewBean> data, CardInfoBean config, CardInfoBean searchConfig) {
        setData(data, config, searchConfig);
    }
}
