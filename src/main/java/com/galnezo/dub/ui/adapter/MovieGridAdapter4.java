/*
 * Shows play-history entries as a three-column grid of poster cards sized from the screen width.
 * setItems fills the adapter's own list, onCreateViewHolder inflates and sizes a card, and
 * onBindViewHolder passes each card to bindItem, which fills rating, title and a progress line and
 * wires two click handlers. Tapping the card opens a player directly, while the play button hands
 * the entry, its position and the adapter's type to the listener set through setListener.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ClickUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MovieGridAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;
    private List<PlayHistoryBean> items = new ArrayList<>();
    private final int screenWidth;
    private boolean enabled = true;
    /**
     * Passed back unchanged to the listener, so one callback can tell apart adapters created with
     * different types.
     */
    private int type;
    /**
     * Optional; play-button taps are dropped while it is null.
     */
    private OnItemActionListener listener;

    public interface OnItemActionListener {
        void onItemAction(int type, PlayHistoryBean item, int position);
    }

    public MovieGridAdapter4(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        // Read once here; every holder built later sizes its card from this cached value.
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    private class GridViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView poster;
        TextView rateText;
        TextView titleText;
        LinearLayout infoLayout;
        TextView detailText;
        AppCompatImageView playButton;
        LinearLayout itemLayout;

        public GridViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.btn_akj4);
            poster = view.findViewById(R.id.rl_anQ8);
            rateText = view.findViewById(R.id.sa_aCL0);
            titleText = view.findViewById(R.id.sa_agd3);
            infoLayout = view.findViewById(R.id.btn_aFJ0);
            detailText = view.findViewById(R.id.fl_aLf4);
            playButton = view.findViewById(R.id.sp_abw6);
            itemLayout = view.findViewById(R.id.rv_ahC1);

            // Three cards share the width left after taking 160 off the screen width, and the
            // height keeps a 182:268 poster ratio: on a 1080-pixel screen, (1080 - 160) / 3 = 306
            // wide and 306 * 268 / 182 = 450 tall, both rounded down by integer division.
            int itemWidth = (screenWidth - 160) / 3;
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = itemWidth;
            params.height = (itemWidth * 268) / 182;
            container.setLayoutParams(params);

            // The info block gets the card's width so the title and progress text wrap at the card
            // edge, while its height follows the content.
            ViewGroup.LayoutParams infoParams = infoLayout.getLayoutParams();
            infoParams.width = itemWidth;
            infoParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(infoParams);
        }
    }

    private void bindItem(GridViewHolder holder, final int position) {
        final PlayHistoryBean item = items.get(position);
        // Reset to visible first because holders are reused; an entry with no rating hides this
        // layout again just below.
        holder.itemLayout.setVisibility(View.VISIBLE);
        holder.poster.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A one-character rating gets ".0" appended, so "8" shows as "8.0"; the bean itself is
        // changed, so later binds see three characters and skip this branch.
        if (TextUtils.isEmpty(item.rate)) {
            holder.itemLayout.setVisibility(View.GONE);
        } else if (item.rate.length() == 1) {
            holder.rateText.setVisibility(View.VISIBLE);
            item.rate += ".0";
            holder.rateText.setText(item.rate);
        }

        holder.titleText.setText(item.title);
        // Percent formatter with at most two decimals: 300 played of 1200 total gives 0.25, shown
        // as 25% in the device locale, and 1 of 3 gives 33.33%.
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMaximumFractionDigits(2);
        String detail = "";

        // A zero total would divide by zero, so a fixed 0.01% label is used instead.
        if (item.totalPlayProgress != 0) {
            detail = StringUtils.getInstance().getStringByIndex(743) + " " + format.format(item.playProgress / ((float) item.totalPlayProgress));
        } else {
            detail = StringUtils.getInstance().getStringByIndex(743) + " 0.01%";
        }

        try {
            // Only entries with videofrom 2 and both names present get a first line of series and
            // episode name; the episode name is cut at its first colon before use.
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
        // The image load uses the application context, not the activity.
        BitmapLoader.loadUrlNoFade(AppContext.getContext(), holder.poster, item.postUrl, R.drawable.gainrefreshpln);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored when ClickUtils.isFastClick reports a fast click.
                if (!ClickUtils.isFastClick()) {
                    // Entries with no stringSpare1 go through IntentNavigator; any other value
                    // opens the player through I3n1Activity with the same movie id and title.
                    if (TextUtils.isEmpty(item.stringSpare1)) {
                        IntentNavigator.launchVideoPlayerAndFinish(activity, item.movieId, "", "", 5, item.videofrom, item.title, 5, "", "", false);
                    } else {
                        I3n1Activity.launchPlayer(activity, item.movieId, "", "", item.title, 5, "", false, false, "");
                    }
                }
            }
        });

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position passed on is the one captured when this card was bound.
                    listener.onItemAction(type, item, position);
                }
            }
        });
    }

    public void setItems(List<PlayHistoryBean> dataList) {
        // Copies the given entries into the adapter's own list, replacing the old ones; it does
        // not notify the RecyclerView, so the caller must call notifyDataSetChanged afterwards.
        items.clear();
        items.addAll(dataList);
    }

    public void setListener(OnItemActionListener actionListener) {
        listener = actionListener;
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
        if (holder instanceof GridViewHolder) {
            bindItem((GridViewHolder) holder, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created on first use and reused for every later card.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.pagedecreasespll, parent, false);
        return new GridViewHolder(view);
    }
}
