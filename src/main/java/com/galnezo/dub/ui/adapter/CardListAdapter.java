/*
 * Shows video cards in a RecyclerView, each with cover, title, episode, date, a "new" badge and a
 * star icon. setItems copies the given items into the adapter's own list and rebinds every row,
 * and onBindViewHolder hands each item to the holder's bind. Tapping a card launches the player
 * and then tells the optional OnCardClickListener. Tapping the star runs saveRecord, which writes
 * a history record through MovieRecordManager. bind reads the star state back under a key built as
 * id + decrypted text + "3", and saveRecord builds its movieId the same way, so the two must stay
 * in step.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.VideoItemBean;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> {

    /**
     * Never reassigned; setItems refills this list rather than keeping the caller's list.
     */
    private List<VideoItemBean> items = new ArrayList<>();
    private OnCardClickListener listener;
    private Activity activity;

    public CardListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    @NonNull
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies its layout params.
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.itemprocessscrn, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        VideoItemBean card = items.get(position);
        holder.bind(card);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Clears first, so the old and new contents are never mixed; a null list makes
     * ArrayList.addAll throw after the clear has already happened.
     */
    public void setItems(List<VideoItemBean> items) {
        this.items.clear();
        this.items.addAll(items);
        // Rebinds every visible row, since no finer change information is kept.
        notifyDataSetChanged();
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        MyImageView coverImage;
        TextView newBadge;
        TextView episodeLabel;
        TextView titleText;
        TextView dateText;
        MyImageView starIcon;
        CardView cardContainer;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.btn_aiC9);
            newBadge = itemView.findViewById(R.id.btn_aCl1);
            episodeLabel = itemView.findViewById(R.id.rl_aaH7);
            titleText = itemView.findViewById(R.id.sa_agd3);
            dateText = itemView.findViewById(R.id.btn_aAF2);
            starIcon = itemView.findViewById(R.id.ll_anE9);
            cardContainer = itemView.findViewById(R.id.ll_alF3);
        }

        /**
         * Runs on every rebind of a recycled holder, so each view's state and both click listeners
         * are set again here for the current card.
         */
        public void bind(VideoItemBean card) {
            // 加载封面图
            BitmapLoader.loadUrlNoFade(activity, coverImage, card.getCover(),
                    R.drawable.gainrefreshpln);

            titleText.setText(card.getTitle());
            episodeLabel.setText(card.getEp());

            // 控制新标记徽章显示
            if ("1".equals(card.getNewFlag())) {
                newBadge.setVisibility(View.VISIBLE);
            } else {
                newBadge.setVisibility(View.GONE);
            }
            newBadge.setText(StringUtils.decryptAesEcb("", ""));

            dateText.setText(card.getPub());

            // 卡片点击跳转
            cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player is launched before the listener is told, and the listener call is
                    // skipped when none was set.
                    I3n1Activity.launchPlayer(activity, card.getid(),
                            "", "", card.getTitle(), 1, "",
                            false, false, "");
                    if (listener != null) {
                        listener.onCardClick(card);
                    }
                }
            });

            // 星标状态及点击逻辑
            String historyKey = card.getid() + StringUtils.decryptAesEcb("", "") + "3";
            boolean isCollected = MovieRecordManager.getInstance().hasHistoryRecord(historyKey);
            // The tag records which state was drawn: 1 when a record exists, 2 when not.
            if (isCollected) {
                starIcon.setMyImageDrawable(249);
                starIcon.setTag(1);
            } else {
                starIcon.setMyImageDrawable(248);
                starIcon.setTag(2);
            }
            starIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveRecord(card);
                }
            });
        }

        /**
         * Saves the card as a history record with videofrom 3, then asks MovieRecordManager again
         * whether the record exists and draws the star from that answer rather than assuming the
         * save worked. Any exception is caught, and the star keeps whatever it showed before.
         */
        private void saveRecord(VideoItemBean recom) {
            try {
                PlayHistoryBean history = new PlayHistoryBean();
                history.videofrom = 3;
                // videofrom is appended as text, so an id of "42" gives "42", the decrypted text,
                // then "3".
                history.movieId = recom.getid() + StringUtils.decryptAesEcb("", "") + history.videofrom;
                history.postUrl = recom.getCover();
                history.title = recom.getTitle();
                history.dub = recom.getDub();
                history.ep = recom.getEp();
                history.mmt = "0";

                MovieRecordManager.getInstance().saveWatchHistory(history, true, false);
                boolean currentState = MovieRecordManager.getInstance().hasHistoryRecord(history.movieId);
                // Only when the record is found are the two boolean preferences set and the event
                // posted on RxBus.
                if (currentState) {
                    ChannelHelper.putBoolean3(
                            starIcon.getContext(),
                            PrefKeys.encodedText29,
                            true);
                    ChannelHelper.putBoolean3(AppContext.getContext(), PrefKeys.encodedText30, true);
                    RxBus.getInstance().post(PrefKeys.encodedText38);
                }

                // 更新UI
                if (currentState) {
                    starIcon.setMyImageDrawable(249);
                } else {
                    starIcon.setMyImageDrawable(248);
                    // The toast shows only when the record is still missing after the save.
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(1403), currentState);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Called after the player has already been launched for the card.
     */
    public interface OnCardClickListener {
        void onCardClick(VideoItemBean card);
    }

    /**
     * Same as setItems.
     */
    public void setList(List<VideoItemBean> items) {
        setItems(items);
    }

    /**
     * Same as setOnCardClickListener.
     */
    public void setOnItemClickListener(OnCardClickListener listener) {
        setOnCardClickListener(listener);
    }
}
