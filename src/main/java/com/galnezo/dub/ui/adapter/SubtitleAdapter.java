/*
 * Lists subtitle language entries and marks with a check the one whose isSclect flag is set, so it
 * works as a single-choice picker. Selection is handled inside the view holder. A tap clears the
 * flag on every entry, then sets it on the tapped row. It passes that entry's l_display to
 * ChannelHelper.putString3 under PrefKeys.SUBTITLE_LANGUAGE, notifies the
 * SubtitleDialog.SubtitleCallback and redraws the list. For this reason
 * setOnSubtitleSelectedListener must be called before the first tap.
 */
package com.galnezo.dub.ui.adapter;

import com.galnezo.dub.util.ChannelHelper;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.SubtitleResponseBean;
import com.galnezo.dub.ui.dialogs.SubtitleDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class SubtitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SubtitleResponseBean.MovieSubittleInfoBean2> items = new ArrayList<>();
    private SubtitleDialog.SubtitleCallback listener;
    private LayoutInflater inflater;
    private final int screenWidth;

    public SubtitleAdapter(Context context) {
        this.context = context;
        screenWidth = DeviceUtils.getScreenWidth(context);
    }

    public void setItems(List<SubtitleResponseBean.MovieSubittleInfoBean2> items) {
        // There is no null check. A null argument throws in addAll after the old entries have been
        // cleared.
        this.items.clear();
        this.items.addAll(items);
    }

    public void setOnSubtitleSelectedListener(SubtitleDialog.SubtitleCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast is unconditional because onCreateViewHolder only ever returns
        // SubtitleViewHolder.
        SubtitleViewHolder viewHolder = (SubtitleViewHolder) holder;
        // The check mark is reset first so a recycled row does not keep the mark from a previous
        // entry. INVISIBLE rather than GONE keeps the mark's space, so the labels stay aligned
        // across rows.
        viewHolder.checkMark.setVisibility(View.INVISIBLE);

        SubtitleResponseBean.MovieSubittleInfoBean2 item = this.items.get(position);
        if (item.isSclect) {
            viewHolder.checkMark.setVisibility(View.VISIBLE);
            viewHolder.nameText.setTextColor(AppContext.getThemeColor(context, R.attr.theme_m_text_color3));
        } else {
            viewHolder.nameText.setTextColor(AppContext.getThemeColor(context, R.attr.theme_m_text_color));
        }

        // Falls back to lang when l_display is null or empty.
        if (TextUtils.isEmpty(item.l_display)) {
            viewHolder.nameText.setText(item.lang);
        } else {
            viewHolder.nameText.setText(item.l_display);
        }
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // If the constructor was given a null context, the parent's context is used instead, so
        // the inflater and the theme colour lookups always have one.
        if (this.context == null) {
            this.context = parent.getContext();
        }
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(this.context);
        }

        View view = this.inflater.inflate(R.layout.withcriterionbld, parent, false);
        return new SubtitleViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private class SubtitleViewHolder extends RecyclerView.ViewHolder {
        MyImageView checkMark;
        public TextView nameText;
        private final View rootView;

        public SubtitleViewHolder(View itemView) {
            super(itemView);
            this.checkMark = itemView.findViewById(R.id.rv_aBG0);
            this.nameText = itemView.findViewById(R.id.sa_agd3);
            this.rootView = itemView;

            this.checkMark.setMyImageDrawable(294);
            // The listener is attached once per holder rather than on every bind. It reads the row
            // position only when tapped, so it stays correct after the holder is rebound to
            // another entry.
            setupClickListener();
        }

        private void setupClickListener() {
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag first keeps at most one entry selected.
                    for (int i = 0; i < SubtitleAdapter.this.items.size(); i++) {
                        ((SubtitleResponseBean.MovieSubittleInfoBean2) SubtitleAdapter.this.items.get(i)).isSclect = false;
                    }

                    int adapterPosition = SubtitleViewHolder.this.getLayoutPosition();
                    SubtitleResponseBean.MovieSubittleInfoBean2 selectedItem = (SubtitleResponseBean.MovieSubittleInfoBean2) SubtitleAdapter.this.items.get(adapterPosition);
                    selectedItem.isSclect = true;

                    // Stores l_display even when it is empty and the row showed lang instead.
                    ChannelHelper.putString3(SubtitleAdapter.this.context, PrefKeys.SUBTITLE_LANGUAGE, selectedItem.l_display);
                    // The callback is not null-checked, so a tap before a listener is set throws
                    // NullPointerException.
                    SubtitleAdapter.this.listener.onSubtitleSelected(selectedItem);
                    SubtitleAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
