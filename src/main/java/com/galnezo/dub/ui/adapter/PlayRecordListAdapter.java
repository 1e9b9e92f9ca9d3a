/*
 * Shows play-history entries as fixed-size poster cards, three to a row, each with a title, rating
 * and progress line. In normal mode a tap reopens the player for that entry. In select mode a tap
 * flips the entry's isSelect flag and rebinds only that row. The selectMode flag is shared by
 * binding and click handling, and every tap also reports it to the SelectListener.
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
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PlayRecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Activity activity;
    private List<PlayHistoryBean> items = new ArrayList<>();
    private boolean selectMode;
    private SelectListener listener;
    /**
     * Read once in the constructor; each view holder uses it to size its card.
     */
    private final int screenWidth;

    public PlayRecordListAdapter(Activity activity) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * Returns the adapter's own list, so callers can read or change the isSelect flags directly.
     */
    public List<PlayHistoryBean> getItems() {
        return items;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements into the internal list. A null argument would throw in addAll. Nothing
     * is notified.
     */
    public void setItems(List<PlayHistoryBean> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Only stores the flag. Rows already on screen keep their old look until the caller refreshes
     * the adapter.
     */
    public void setSelectMode(boolean b) {
        selectMode = b;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlayRecordViewHolder) {
            bindItem((PlayRecordViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        // getItemViewType always falls back to the default type, so this switch reaches only its
        // default branch.
        switch (viewType) {
            default:
                View view = inflater.inflate(R.layout.ontomainframerndom, parent, false);
                return new PlayRecordViewHolder(view);
        }
    }

    private class PlayRecordViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout cardLayout, selectLayout;
        ImageView posterView;
        LinearLayout footerLayout;
        TextView titleView, infoView, rateView;
        View badgeView;
        MyImageView selectIcon;

        public PlayRecordViewHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.btn_akj4);
            infoView = itemView.findViewById(R.id.fl_aLf4);
            posterView = itemView.findViewById(R.id.rl_anQ8);
            rateView = itemView.findViewById(R.id.sa_aCL0);
            titleView = itemView.findViewById(R.id.sa_agd3);
            badgeView = itemView.findViewById(R.id.rv_ahC1);
            footerLayout = itemView.findViewById(R.id.btn_aFJ0);
            selectLayout = itemView.findViewById(R.id.sa_anL8);
            selectIcon = itemView.findViewById(R.id.rv_aBG0);
            // three cards per row across the screen width
            int delWidth = (screenWidth - 64) / 3;
            ViewGroup.LayoutParams params = cardLayout.getLayoutParams();
            params.width = delWidth;
            // Keeps a 182:268 width-to-height ratio using integer maths, so the 338 px card gets a
            // height of 338 * 268 / 182 = 497.
            params.height = params.width * 268 / 182;
            cardLayout.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = footerLayout.getLayoutParams();
            // The footer matches the card's width so the text lines up under the poster, and its
            // height follows the text.
            params1.width = delWidth;
            params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            footerLayout.setLayoutParams(params1);
        }
    }

    private void bindItem(PlayRecordViewHolder holder, int position) {
        PlayHistoryBean item = items.get(position);

        holder.rateView.setText(item.rate);
        holder.titleView.setText(item.title);
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.posterView, item.postUrl, R.drawable.herecapturers);
        // Percent format with at most two decimal places; a ratio of 30/120 is shown as "25%".
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(2); //最大小数位数
        String progress = "";
        // A zero total would divide by zero, so that case shows a fixed "0.01%" instead.
        if (item.totalPlayProgress != 0) {
            progress = StringUtils.getInstance().getStringByIndex(743) + " " + percentFormat.format((float) item.playProgress / (float) item.totalPlayProgress);
        } else {
            progress = StringUtils.getInstance().getStringByIndex(743) + " 0.01%";
        }

        try {
            // Entries with videofrom 2 and both names present get an extra line above the progress
            // text. It is built from the season name and the part of the episode name before the
            // first ':'. Each has the string from StringUtils.decryptAesEcb removed.
            if (item.videofrom == 2 && !TextUtils.isEmpty(item.sName) && !TextUtils.isEmpty(item.eName)) {
                String sNo = item.sName.replace(StringUtils.decryptAesEcb("", ""), "");
                String eNo = item.eName.split(":")[0].replace(StringUtils.decryptAesEcb("", ""), "");
                if (!TextUtils.isEmpty(sNo)) {
                    if (sNo.length() == 2) {
                        sNo = sNo.replace("", "");
                    }
                }
                if (!TextUtils.isEmpty(eNo)) {
                    if (eNo.length() == 2) {
                        eNo = eNo.replace("", "");
                    }
                }
                progress = sNo + " " + eNo + "\n" + progress;
            }
        } catch (Exception e) {
        }
        holder.infoView.setText(progress);
        holder.badgeView.setVisibility(View.GONE);

        if (selectMode) {
            holder.selectLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectLayout.setVisibility(View.GONE);
        }
        // The drawable is set on every bind, so a recycled row never keeps the previous entry's
        // selection icon.
        if (item.isSelect) {
            holder.selectIcon.setMyImageDrawable(129);
        } else {
            holder.selectIcon.setMyImageDrawable(167);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    item.isSelect = !item.isSelect;
                    // The position is captured when the row is bound, and only that row is redrawn
                    // with its new icon.
                    notifyItemChanged(position);
                } else {
                    // Entries from source 2 open the player with mode 3 and all others with mode
                    // 2. Every other argument is the same.
                    if (item.videofrom == 2) {
                        IntentNavigator.finishOrLaunchPlayer(activity, item.movieId, "", "", 6, item.videofrom, item.title, 3, "", "", false);
                    } else {
                        IntentNavigator.finishOrLaunchPlayer(activity, item.movieId, "", "", 6, item.videofrom, item.title, 2, "", "", false);
                    }
                }
                // Runs after either branch on every tap, passing the current mode rather than any
                // change to it.
                if (listener != null) {
                    listener.onSelectModeChanged(selectMode);
                }
            }
        });
    }

    public interface SelectListener {
        void onSelectModeChanged(boolean selectMode);
    }

}
