/*
 * Shows watch-history entries in a RecyclerView, marking the ones that have update info or a
 * stored play record. updateData replaces the entries and the update list without notifying, so
 * callers refresh the view themselves. Each bind and each tap derives a lookup id from movieId
 * through removeLastThreeChars. That id is used both to find the matching update, where the last
 * match wins, and to fetch the stored history from PlaybackTaskManager. A row tap reports the
 * event, launches the player according to mode and tells the HistoryClickListener. The delete
 * button opens an action sheet whose delete action removes the row, saves the history, refreshes
 * the list and reports.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.data.bean.UpdateInfoResponseBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.ui.dialogs.ActionSheetDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.ScreenLayout;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class WatchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int screenWidth;
    private LayoutInflater inflater;
    private Activity context;
    /**
     * Created eagerly, so the count is 0 before updateData is called; updates replace its
     * contents.
     */
    private List<PlayHistoryBean> items = new ArrayList<>();
    private HistoryClickListener clickListener;
    /**
     * May be null until updateData is called; every lookup checks for null first.
     */
    private List<UpdateInfoResponseBean.UpdateInfoBean> updates;

    // 0 opens the item through IntentNavigator, any other value through I3n1Activity
    private int mode;

    /**
     * position is captured when the dialog opens and is used later, when delete is chosen.
     */
    private void showDeleteDialog(PlayHistoryBean item, int position) {
        ActionSheetDialog dialog2 = new ActionSheetDialog(context, item.movieId, item.title, 0, 0, true);
        dialog2.setListener(new ActionSheetDialog.ActionListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onDelete() {
                // An entry is removed only when the captured index is still within the list.
                if (items != null && items.size() > position) {
                    items.remove(position);
                }
                // The history is saved whether or not an entry was removed above.
                MovieRecordManager.getInstance().saveWatchHistory( item, true, false);
                // The whole list is refreshed, so every remaining row is rebound with its new
                // position.
                notifyDataSetChanged();
                EventReporter.reportTypedCode(4, 2, item.movieId);
            }
        });
        dialog2.show();
    }

    public WatchHistoryAdapter(Activity context, int mode) {
        this.context = context;
        this.mode = mode;
        screenWidth = DeviceUtils.getScreenWidth(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The entries are copied into the adapter's own list, while matches is kept by reference.
     */
    public void updateData(List<PlayHistoryBean> newItems, List<UpdateInfoResponseBean.UpdateInfoBean> matches) {
        items.clear();
        items.addAll(newItems);
        this.updates = matches;
    }

    public void setHistoryClickListener(HistoryClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder bindViewHolder = (HistoryViewHolder) holder;
        PlayHistoryBean item = items.get(position);
        String id = PlaybackTaskManager.getInstance().removeLastThreeChars(item.movieId);
        UpdateInfoResponseBean.UpdateInfoBean matchItem = null;
        if (updates != null) {
            // The loop does not stop at the first hit, so when several updates share an id the
            // last one is used. update.id is turned into a String so it can be compared with the
            // derived id.
            for (UpdateInfoResponseBean.UpdateInfoBean update : updates) {
                if (TextUtils.equals(update.id + "", id)) {
                    matchItem = update;
                }
            }
        }
        // Both labels are hidden first so a recycled row starts clean; the branches below show at
        // most one of them.
        bindViewHolder.updateStatusText.setVisibility(View.GONE);
        bindViewHolder.date.setVisibility(View.GONE);
        if (matchItem != null) {
            // An update value of "2" shows the status text with eps and subtitle string 1955. Any
            // other value shows the date label and string 1417, and no match shows the item's own
            // ep.
            if (matchItem.update.equals("2")) {
                bindViewHolder.updateStatusText.setVisibility(View.VISIBLE);
                bindViewHolder.subTitle.setText(StringUtils.getInstance().getStringByIndex(1955));
                bindViewHolder.updateStatusText.setText(StringUtils.decryptAesEcb("", "") + matchItem.eps);
            } else {
                bindViewHolder.date.setVisibility(View.VISIBLE);
                bindViewHolder.subTitle.setText(StringUtils.getInstance().getStringByIndex(1417));
            }
        } else {
            bindViewHolder.subTitle.setText(item.ep);
        }
        // The default record text, replaced below when a stored history exists: string 774, with
        // Spare3 appended when it is nonzero.
        bindViewHolder.record.setText(StringUtils.getInstance().getStringByIndex(1954));
        PlayHistoryBean history = PlaybackTaskManager.getInstance().findHistoryByMovieId(id);
        if (history != null) {
            if (history.Spare3 != 0) {
                bindViewHolder.record.setText(StringUtils.getInstance().getStringByIndex(774) + StringUtils.decryptAesEcb("", "")+ history.Spare3);
            } else {
                bindViewHolder.record.setText(StringUtils.getInstance().getStringByIndex(774));
            }
        }
        bindViewHolder.title.setText(item.title);
        // Loaded with the application context rather than the Activity.
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), bindViewHolder.poster, item.postUrl, R.drawable.herecapturers);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View inflate = inflater.inflate(R.layout.lossthroughmmory, parent, false);
        return new HistoryViewHolder(inflate);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * An inner class, so its click handlers can read the adapter's items, updates, mode and
     * listener.
     */
    private class HistoryViewHolder extends RecyclerView.ViewHolder {
        MyImageView poster, headImg;
        TextView title, subTitle, record, date, updateStatusText;
        CardView cardHistoryRecord;
        View itemViewBase;
        ImageView deleteBtn;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            itemViewBase = itemView;
            poster = itemView.findViewById(R.id.rl_anQ8);
            title = itemView.findViewById(R.id.sa_agd3);
            deleteBtn = itemView.findViewById(R.id.ll_alX8);
            record = itemView.findViewById(R.id.fl_alO7);
            headImg = itemView.findViewById(R.id.iv_ahF4);
            subTitle = itemView.findViewById(R.id.fl_aEP7);
            date = itemView.findViewById(R.id.btn_aAF2);
            updateStatusText = itemView.findViewById(R.id.sa_aEG2);
            cardHistoryRecord = itemView.findViewById(R.id.btn_agr5);
            // The date label text is set once per holder; binding only toggles its visibility.
            date.setText(StringUtils.getInstance().getStringByIndex(796));
            // Listeners are attached once per holder and look up the row's position when clicked,
            // not when bound.
            bindClicks();

            // 封面图高度
            int cardMarginRight = (int) ((screenWidth / 1000) * 25 + DeviceUtils.dpToPx(context, 8.0F));
            // With a 1080px screen and a density of 3, the margin is (1080 / 1000) * 25 + 24 = 49,
            // because of integer division. The height is then (1080 - 49) / 3 * 160 / 112 = 343 *
            // 160 / 112 = 490px.
            int coverImgHeight = (screenWidth - cardMarginRight) / 3 * 160 / 112;

            ViewGroup.LayoutParams layoutParams = poster.getLayoutParams();
            layoutParams.height = coverImgHeight;
            // The poster width is taken directly from ScreenLayout's columnCount.
            layoutParams.width = ScreenLayout.getInstance().columnCount;
            poster.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams vl = cardHistoryRecord.getLayoutParams();
            // The record card gets the same height as the poster so the two line up.
            vl.height = coverImgHeight;
            cardHistoryRecord.setLayoutParams(vl);
        }

        private void bindClicks() {
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when clicked so the item currently shown is used.
                    int pos = getLayoutPosition();
                    PlayHistoryBean item = items.get(pos);
                    // The dialog is shown first, then event code 3 is reported, then the listener
                    // is told with action "1".
                    showDeleteDialog(item, pos);
                    EventReporter.reportTypedCode(3, 2, item.movieId);
                    String id = PlaybackTaskManager.getInstance().removeLastThreeChars(item.movieId);
                    if (clickListener != null) {
                        UpdateInfoResponseBean.UpdateInfoBean matchItem = null;
                        if (updates != null) {
                            for (UpdateInfoResponseBean.UpdateInfoBean update : updates) {
                                if (TextUtils.equals(update.id + "", id)) {
                                    matchItem = update;
                                }
                            }
                        }
                        PlayHistoryBean history = PlaybackTaskManager.getInstance().findHistoryByMovieId(id);
                        // videoStatus is "3" with no matching update, "2" when the update is "2",
                        // and "1" otherwise. watchFinish is "2" when no stored history exists and
                        // "1" otherwise.
                        String videoStatus = "3";
                        if (matchItem != null) {
                            if (matchItem.update.equals("2")) {
                                videoStatus = "2";
                            } else {
                                videoStatus = "1";
                            }
                        }
                        clickListener.onHistoryClick("1", videoStatus, history == null ? "2" : "1", id, item.title);
                    }
                }
            });
            itemViewBase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    PlayHistoryBean item = items.get(pos);
                    EventReporter.reportTypedCode(2, 2, item.movieId);
                    String id = PlaybackTaskManager.getInstance().removeLastThreeChars(item.movieId);
                    // Mode 0 launches through IntentNavigator and passes the item's videofrom; any
                    // other mode uses I3n1Activity.
                    if (mode == 0) {
                        IntentNavigator.launchVideoPlayerAndFinish(context, id,  "", "", 3, item.videofrom, item.title,5, "", "", false);
                    } else {
                        I3n1Activity.launchPlayer(context, id, "", "", item.title, 3, "", false, false, "");
                    }
                    if (clickListener != null) {
                        UpdateInfoResponseBean.UpdateInfoBean matchItem = null;
                        if (updates != null) {
                            for (UpdateInfoResponseBean.UpdateInfoBean update : updates) {
                                if (TextUtils.equals(update.id + "", id)) {
                                    matchItem = update;
                                }
                            }
                        }
                        PlayHistoryBean history = PlaybackTaskManager.getInstance().findHistoryByMovieId(id);
                        String videoStatus = "3";
                        if (matchItem != null) {
                            if (matchItem.update.equals("2")) {
                                videoStatus = "2";
                            } else {
                                videoStatus = "1";
                            }
                        }
                        clickListener.onHistoryClick("1", videoStatus, history == null ? "2" : "1", id, item.title);
                    }
                }
            });
        }
    }

    /**
     * Receives the action, update status, history flag, the derived id and the title, in that
     * order.
     */
    public interface HistoryClickListener {
        void onHistoryClick(String action, String videoStatus, String watchFinish, String movieId, String title);
    }
}
