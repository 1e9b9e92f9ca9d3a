/*
 * Draws a ranked list of items in a RecyclerView. Each row has a zero-padded rank number, a rank
 * icon, a cover, a title, an optional subtitle and several badges. setItems copies the list
 * without notifying the RecyclerView, so the caller has to trigger a refresh. bindEpisode sets
 * every view's visibility for each item, because holders are recycled. A tap first tells the
 * optional HomeAdapter.OnHomeItemListener. It then shows an ActionPromptDialog for items with vp
 * == 1 when AdBrandManager reports no VIP, and otherwise opens the player behind a fast-click
 * guard.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.dialogs.ActionPromptDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EpisodeAdapter5 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only changed through setItems and read by position in bindEpisode.
     */
    private List<PageDataBean.DataBeanX.DataBean.ItemBean> items = new ArrayList<>();
    private Activity activity;
    /**
     * Created on the first onCreateViewHolder and reused for later rows.
     */
    private LayoutInflater inflater;
    private HomeAdapter.OnHomeItemListener itemListener;

    public EpisodeAdapter5(Activity activity, String tag) {
        this.activity = activity;
    }

    /**
     * A null list leaves the current items as they are. A non-null list replaces them, but no
     * notify call is made here.
     */
    public void setItems(List<PageDataBean.DataBeanX.DataBean.ItemBean> list) {
        if (list != null) {
            this.items.clear();
            this.items.addAll(list);
        }
    }

    public void setItemListener(HomeAdapter.OnHomeItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates EpisodeViewHolder, so this check holds for every
        // holder from this adapter.
        if (holder instanceof EpisodeViewHolder) {
            this.bindEpisode((EpisodeViewHolder) holder, position);
        }

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(this.activity);
        }

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = this.inflater.inflate(R.layout.portunderlinechrt, parent, false);
        return new EpisodeViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private void bindEpisode(EpisodeViewHolder holder, int position) {
        final PageDataBean.DataBeanX.DataBean.ItemBean item = this.items.get(position);
        // INVISIBLE keeps the rate's space in the layout, so rows with and without a rate line up.
        if (TextUtils.isEmpty(item.getRate())) {
            holder.rateView.setVisibility(View.INVISIBLE);
        } else {
            holder.rateView.setVisibility(View.VISIBLE);
        }

        // The lock is always hidden here; rank icon and text start out visible, and the last
        // branch below hides them again for positions 99 and up.
        holder.lockIcon.setVisibility(View.GONE);
        holder.rankIcon.setVisibility(View.VISIBLE);
        holder.rankText.setVisibility(View.VISIBLE);
        // Ranks are 1-based and padded to two digits: position 4 gives rank 5 and "05", position 9
        // gives rank 10 and "10".
        int rank = position + 1;
        if (rank < 10) {
            holder.rankText.setText("0" + rank);
        } else {
            holder.rankText.setText("" + rank);
        }

        // 前三名与其余名次使用不同的排名图标，超过 99 名时隐藏
        if (position == 0) {
            holder.rankIcon.setMyImageDrawable(330);
        } else if (position == 1) {
            holder.rankIcon.setMyImageDrawable(332);
        } else if (position == 2) {
            holder.rankIcon.setMyImageDrawable(331);
        } else if (position < 99) {
            holder.rankIcon.setMyImageDrawable(331);
        } else {
            holder.rankIcon.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.GONE);
        }

        // TextUtils.equals accepts null, so a missing flag falls through to GONE; only "1" and "2"
        // pick a drawable.
        if (TextUtils.equals(item.getFlag(), "1")) {
            holder.flagIcon.setVisibility(View.VISIBLE);
            holder.flagIcon.setMyImageDrawable(10);
        } else if (TextUtils.equals(item.getFlag(), "2")) {
            holder.flagIcon.setVisibility(View.VISIBLE);
            holder.flagIcon.setMyImageDrawable(57);
        } else {
            holder.flagIcon.setVisibility(View.GONE);
        }

        // The quality tag is shown only when the item's quality equals the text from
        // StringUtils.decryptAesEcb.
        if (TextUtils.equals(item.getQuality(), StringUtils.decryptAesEcb("", ""))) {
            holder.qualityView.setVisibility(View.VISIBLE);
        } else {
            holder.qualityView.setVisibility(View.GONE);
        }

        // Forced visible on every bind, so a recycled holder never keeps it hidden.
        holder.containerLayout.setVisibility(View.VISIBLE);
        holder.stateView.setText(item.getEp_state());
        // Sub, dub and age badges each show only for the exact string "1".
        if (TextUtils.equals(item.getSub(), "1")) {
            holder.subView.setVisibility(View.VISIBLE);
        } else {
            holder.subView.setVisibility(View.GONE);
        }

        if (TextUtils.equals(item.getDub(), "1")) {
            holder.dubView.setVisibility(View.VISIBLE);
        } else {
            holder.dubView.setVisibility(View.GONE);
        }

        if (TextUtils.equals(item.getAge_flag(), "1")) {
            holder.ageView.setVisibility(View.VISIBLE);
        } else {
            holder.ageView.setVisibility(View.GONE);
        }

        // The rate background follows the same empty check as rateView above, so the two are
        // always shown or hidden together.
        if (TextUtils.isEmpty(item.getRate())) {
            holder.rateBackground.setVisibility(View.INVISIBLE);
        } else {
            holder.rateBackground.setVisibility(View.VISIBLE);
        }

        holder.rateView.setText(item.getRate());
        holder.titleView.setText(item.getTitle());
        // The subtitle is shown, with the string-table prefix in front, only when title_2 is
        // non-empty; otherwise it is removed from the layout.
        if (!TextUtils.isEmpty(item.title_2)) {
            String prefix = StringUtils.getInstance().getStringByIndex(1398);
            holder.subtitleView.setText(prefix + item.title_2);
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }

        holder.dateView.setText(item.getPub_date());
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.coverView, item.getCover(), R.drawable.gainrefreshpln);
        // item is final so the click handler uses the item bound at this moment, not whatever the
        // position holds later.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told before either branch, so it still runs when the fast-click
                // guard later returns early.
                if (EpisodeAdapter5.this.itemListener != null) {
                    EpisodeAdapter5.this.itemListener.onFeatureItemClick(item);
                }

                // Paid items (vp == 1) for a user without VIP get the prompt dialog of type 32
                // instead of the player.
                if (item.getVp() == 1 && !AdBrandManager.getInstance().isVip()) {
                    new ActionPromptDialog(activity, new ActionPromptDialog.ChoiceListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onMore() {

                        }
                    }, 32).show();
                } else {
                    // The fast-click guard applies only to the player branch; a repeated tap just
                    // returns.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Passes the item's id and title with the fixed arguments this screen uses.
                    IntentNavigator.launchVideoPlayerAndFinish(activity, item.getId(), "", "", 10, 1, item.getTitle(), 5, "", "", false);
                }

            }
        });
    }

    /**
     * Looks up all row views once. The sub and dub label texts and the lock drawable do not depend
     * on the item, so they are set here rather than in every bind.
     */
    private class EpisodeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout containerLayout;
        TextView ageView;
        TextView stateView;
        TextView dubView;
        TextView subView;
        RelativeLayout episodeLayout;
        ImageView coverView;
        ImageView rateBackground;
        MyImageView flagIcon;
        TextView titleView;
        TextView qualityView;
        TextView rateView;
        TextView labelView;
        MyImageView lockIcon;
        MyImageView rankIcon;
        TextView rankText;
        TextView subtitleView;
        TextView dateView;

        public EpisodeViewHolder(View view) {
            super(view);
            this.containerLayout = view.findViewById(R.id.rl_abd8);
            this.ageView = view.findViewById(R.id.ll_ali6);
            this.stateView = view.findViewById(R.id.rv_aLt5);
            this.dubView = view.findViewById(R.id.btn_ali4);
            this.subView = view.findViewById(R.id.sa_aeu2);
            this.episodeLayout = view.findViewById(R.id.ll_aFi6);
            this.coverView = view.findViewById(R.id.btn_aiC9);
            this.rateBackground = view.findViewById(R.id.ll_acA4);
            this.flagIcon = view.findViewById(R.id.sp_aAz2);
            this.titleView = view.findViewById(R.id.iv_aKe4);
            this.qualityView = view.findViewById(R.id.sa_aft7);
            this.rateView = view.findViewById(R.id.sp_aED1);
            this.labelView = view.findViewById(R.id.fl_aLf4);
            this.lockIcon = view.findViewById(R.id.btn_aAK7);
            this.rankIcon = view.findViewById(R.id.sp_aku0);
            this.rankText = view.findViewById(R.id.fl_akZ8);
            this.subtitleView = view.findViewById(R.id.rv_aLn3);
            this.dateView = view.findViewById(R.id.rv_aHG7);
            this.subView.setText(StringUtils.getInstance().getStringByIndex(804));
            this.dubView.setText(StringUtils.getInstance().getStringByIndex(796));
            this.lockIcon.setMyImageDrawable(109);
        }
    }

    /**
     * Same as setItems; it also does not notify.
     */
    public void setData(List<PageDataBean.DataBeanX.DataBean.ItemBean> list) {
        setItems(list);
    }
}
