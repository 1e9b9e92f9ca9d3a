/*
 * Lists play-history entries as three-per-row poster cards that can switch into a selection mode.
 * setItems loads the entries, bindItem fills each card with rating, title and progress text, and
 * the mode set by setSelectMode decides whether a tap toggles the entry's isSelect flag or opens a
 * player chosen by its videofrom value. The flags live on the entries themselves, so a caller
 * reads the selection back through getItems; after every tap the listener set with setModeListener
 * receives the current mode.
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
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MovieListAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;
    private List<PlayHistoryBean> items = new ArrayList<>();
    private final int screenWidth;
    /**
     * False by default; setSelectMode only changes the flag, so the caller must rebind the list
     * for the check layouts to show or hide.
     */
    private boolean selectMode;
    private OnSelectionModeListener modeListener;

    public interface OnSelectionModeListener {
        void onSelectModeChanged(boolean isSelectMode);
    }

    public MovieListAdapter4(Activity activity) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView poster;
        TextView rateText;
        TextView titleText;
        TextView detailText;
        RelativeLayout checkLayout;
        MyImageView checkIcon;

        public ItemViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.btn_akj4);
            poster = view.findViewById(R.id.rl_anQ8);
            rateText = view.findViewById(R.id.sa_aCL0);
            titleText = view.findViewById(R.id.sa_agd3);
            checkLayout = view.findViewById(R.id.sa_anL8);
            checkIcon = view.findViewById(R.id.rv_aBG0);
            detailText = view.findViewById(R.id.fl_aLf4);

            // Three cards share the screen width less 64, with a 182:268 poster ratio: on a
            // 1080-pixel screen, (1080 - 64) / 3 = 338 wide and 338 * 268 / 182 = 497 tall, both
            // rounded down by integer division.
            int itemWidth = (screenWidth - 64) / 3;
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = itemWidth;
            params.height = (itemWidth * 268) / 182;
            container.setLayoutParams(params);
        }
    }

    private void bindItem(ItemViewHolder holder, final int position) {
        final PlayHistoryBean item = items.get(position);
        holder.rateText.setText(item.rate);
        holder.titleText.setText(item.title);
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.poster, item.postUrl, R.drawable.herecapturers);

        // Same progress text as the grid adapter: 300 of 1200 shows as 25% with at most two
        // decimals, and a zero total falls back to a fixed 0.01% instead of dividing by zero.
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMaximumFractionDigits(2);
        String detail = "";

        if (item.totalPlayProgress != 0) {
            detail = StringUtils.getInstance().getStringByIndex(743) + " " + format.format(item.playProgress / ((float) item.totalPlayProgress));
        } else {
            detail = StringUtils.getInstance().getStringByIndex(743) + " 0.01%";
        }

        try {
            // Only videofrom 2 entries with both names get the extra name line; the episode name
            // is cut at its first colon.
            if (item.videofrom == 2 && !TextUtils.isEmpty(item.sName) && !TextUtils.isEmpty(item.eName)) {
                String seriesName = item.sName.replace(StringUtils.decryptAesEcb("", ""), "");
                String episodeName = item.eName.split(":")[0].replace(StringUtils.decryptAesEcb("", ""), "");
                if (!TextUtils.isEmpty(seriesName) && seriesName.length() == 2) {
                    seriesName = seriesName.replace("", "");
                }
                if (!TextUtils.isEmpty(episodeName) && episodeName.length() == 2) {
                    episodeName = episodeName.replace("", "");
                }
                detail = seriesName + " " + episodeName + "\n" + detail;
            }
        } catch (Exception e) {
            // on malformed names the plain progress text is shown
        }

        holder.detailText.setText(detail);

        // Set both ways on every bind, because a reused holder may carry the other state.
        if (selectMode) {
            holder.checkLayout.setVisibility(View.VISIBLE);
        } else {
            holder.checkLayout.setVisibility(View.GONE);
        }

        if (item.isSelect) {
            holder.checkIcon.setMyImageDrawable(129);
        } else {
            holder.checkIcon.setMyImageDrawable(167);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode the tap flips the entry's flag and rebinds only this row,
                // using the position captured at bind time.
                if (selectMode) {
                    item.isSelect = !item.isSelect;
                    notifyItemChanged(position);
                } else {
                    // Outside selection mode, videofrom 0 opens nothing; 3 uses
                    // launchVideoPlayerAndFinish, 2 passes 3 to finishOrLaunchPlayer, and any
                    // other non-zero value passes 2.
                    int videofrom = item.videofrom;
                    if (videofrom != 0) {
                        if (videofrom == 3) {
                            IntentNavigator.launchVideoPlayerAndFinish(activity, item.movieId, "", "", 6, item.videofrom, item.title, 5, "", "", false);
                        } else if (videofrom == 2) {
                            IntentNavigator.finishOrLaunchPlayer(activity, item.movieId, "", "", 6, item.videofrom, item.title, 3, "", "", false);
                        } else {
                            IntentNavigator.finishOrLaunchPlayer(activity, item.movieId, "", "", 6, item.videofrom, item.title, 2, "", "", false);
                        }
                    }
                }

                // Called on every tap in either mode with the current flag, even though the mode
                // itself is not changed here.
                if (modeListener != null) {
                    modeListener.onSelectModeChanged(selectMode);
                }
            }
        });
    }

    /**
     * Returns the live list, not a copy, so the caller sees and can change the isSelect flags set
     * by taps.
     */
    public List<PlayHistoryBean> getItems() {
        return items;
    }

    public void setItems(List<PlayHistoryBean> dataList) {
        // Replaces the contents of the adapter's own list without notifying; the caller must call
        // notifyDataSetChanged.
        items.clear();
        items.addAll(dataList);
    }

    public void setSelectMode(boolean isSelectMode) {
        selectMode = isSelectMode;
    }

    public void setModeListener(OnSelectionModeListener modeListener) {
        this.modeListener = modeListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built once on first inflation and reused.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.ontomainframerndom, parent, false);
        return new ItemViewHolder(view);
    }
}
