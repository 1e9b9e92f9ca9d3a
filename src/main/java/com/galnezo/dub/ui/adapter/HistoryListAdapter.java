/*
 * Shows history entries in a RecyclerView, each with a cover, duration, title, a percentage,
 * relative time and an optional badge. The adapter keeps its own list. setItems and setData
 * replace its contents but do not notify, so the caller must refresh the view afterwards. Each
 * bind sets a click that launches the player for the entry and then tells the optional
 * ItemClickListener.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.FilterListBean;
import com.galnezo.dub.ui.activity.I3n1Activity;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.HistoryViewHolder> {
    /**
     * Owned list; setItems copies into it, so later changes to the caller's list do not show here.
     */
    private List<FilterListBean.DataDTO.ListDTO> items = new ArrayList<>();
    private Activity activity;
    private final int screenWidth;
    /**
     * Created on the first onCreateViewHolder and reused after that.
     */
    private LayoutInflater inflater;
    public HistoryListAdapter(Activity activity) {
        this.activity = activity;
        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View itemView = inflater.inflate(R.layout.makecommandsymbol, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        holder.bind(items.get(position));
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
     * A null list is ignored, and the current items stay.
     */
    public void setItems(List<FilterListBean.DataDTO.ListDTO> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }


    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        AppCompatImageView coverImage;
        android.widget.TextView durationText;
        android.widget.TextView titleText;
        android.widget.TextView timeText;
        android.widget.TextView newBadge;
        android.widget.TextView percentText;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.fl_agc1);
            durationText = (android.widget.TextView) itemView.findViewById(R.id.rv_aHG7);
            titleText = (android.widget.TextView) itemView.findViewById(R.id.sa_agd3);
            timeText = (android.widget.TextView) itemView.findViewById(R.id.sp_aGx8);
            newBadge = (android.widget.TextView) itemView.findViewById(R.id.btn_aCl1);
            percentText = (android.widget.TextView) itemView.findViewById(R.id.rv_aIW1);
            itemLayout = itemView.findViewById(R.id.rl_ahR3);
        }

        /**
         * Runs on every bind and sets every view again, including hiding the badge, so a recycled
         * view keeps nothing from its last entry.
         */
        public void bind(final FilterListBean.DataDTO.ListDTO item) {
            BitmapLoader.loadUrlNoFade(activity, coverImage, item.getCover(), R.drawable.gainrefreshpln);
            durationText.setText(item.getDuration());
            titleText.setText(item.getTitle()); // 标题
            // 计算百分比
            double originValue = Double.parseDouble(item.getOper());
            double newValue = Double.parseDouble(item.getOper()) + Double.parseDouble(item.getDeoper());
            double ratio = originValue / newValue;
            double percentage = ratio * 100;
            percentText.setText(String.format("%s%s%s%s", (int) percentage, "%(", item.getOper(), ")"));

            timeText.setText(com.galnezo.dub.util.DateUtils.timeAgo(item.getCreate_time())); // 时间

            itemLayout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Launches the player with the entry's id and title first, then calls the
                    // listener if one is set.
                    I3n1Activity.launchPlayer(activity, item.getId(), "", "", item.getTitle(), 1, "", false, false, "");
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });

            // The badge shows only when the flag is exactly "1"; a null flag throws.
            if (item.getNewFlag().equals("1")) {
                newBadge.setVisibility(android.view.View.VISIBLE);
                newBadge.setText(ConfigHelper.decryptAesEcb("", ""));
            } else {
                newBadge.setVisibility(android.view.View.GONE);
            }
        }
    }

    /**
     * Optional; when it is null, a tap only launches the player.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(FilterListBean.DataDTO.ListDTO item);
    }

    /**
     * Same as setItems.
     */
    public void setData(List<FilterListBean.DataDTO.ListDTO> items) {
        setItems(items);
    }
}
