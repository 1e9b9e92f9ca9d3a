/*
 * Shows a list of episode numbers as selectable cells and highlights each one whose isPlaying flag
 * is set. bindItem first applies the default theme background and text color, then overrides both
 * for a playing item. A tap clears isPlaying on every item, sets it on the tapped one, redraws all
 * rows and passes the item's num to the optional listener. The flags live on the beans the caller
 * supplied, so the selection is also visible to any other holder of those beans.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.EpisodeItemBean;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class NumberSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    private LayoutInflater inflater;
    private String sourceTag;
    /**
     * The list object belongs to the adapter, but its elements are the caller's beans, so
     * isPlaying changes made here reach the caller's objects.
     */
    private List<EpisodeItemBean> items = new ArrayList<>();
    private OnNumberSelectListener listener;

    private final int screenWidth;

    public interface OnNumberSelectListener {
        void onNumberSelected(String num);
    }

    public NumberSelectAdapter(Activity activity, String sourceTag) {
        this.activity = activity;
        this.sourceTag = sourceTag;

        screenWidth = DeviceUtils.getScreenWidth(activity);
    }

    /**
     * A null list leaves the current items unchanged.
     */
    public void setItems(List<EpisodeItemBean> data) {
        if (data != null) {
            this.items.clear();
            this.items.addAll(data);
        }
    }

    public void setOnNumberSelectListener(OnNumberSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof NumberViewHolder) {
            NumberViewHolder realHolder = (NumberViewHolder) holder;

            NumberSelectAdapter.this.bindItem(realHolder, position);

        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.partpln, parent, false);

        return new NumberViewHolder(itemView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private void bindItem(NumberViewHolder holder, int position) {

        // Only the first item shows the indicator
        if (position == 0) {
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.GONE);
        }

        EpisodeItemBean item = items.get(position);

        holder.numberText.setText(item.num);

        // The defaults are applied on every bind before the playing check, so a recycled holder
        // that last showed a playing item drops its highlight.
        holder.container.setBackgroundResource(AppContext.getThemeResource(activity,
                R.attr.theme_m_change_image3));

        holder.numberText.setTextColor(AppContext.getThemeColor(activity,
                R.attr.theme_m_text_color));

        // Supplied data may mark several items as playing; each is highlighted until the first tap
        // clears them all.
        if (item.isPlaying) {

            holder.container.setBackgroundResource(AppContext.getThemeResource(activity,
                    R.attr.theme_m_change_image14));

            holder.numberText.setTextColor(AppContext.getThemeColor(activity,
                    R.attr.theme_m_text_color3));

        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing every flag first leaves exactly the tapped item playing after a tap.
                for (EpisodeItemBean temp : items) {
                    temp.isPlaying = false;
                }

                item.isPlaying = true;

                // A full refresh is used because the previously playing row's position is not
                // tracked and could be anywhere in the list.
                notifyDataSetChanged();

                if (null != listener) {
                    // The listener receives the episode's number text, not its position or bean.
                    listener.onNumberSelected(item.num);
                }
            }
        });
    }

    /**
     * Caches the cell's container, number text and first-item indicator views for bindItem.
     */
    private class NumberViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView numberText;
        View indicator;

        public NumberViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.sa_aJs1);
            numberText = view.findViewById(R.id.iv_aKB5);
            indicator = view.findViewById(R.id.rv_ahU1);
        }
    }
}
