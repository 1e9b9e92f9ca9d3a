/*
 * Shows a list of entries as cover cards whose size is fixed from the screen size, each with a
 * title and an animated or still image. setItems fills the list. RecyclerView then calls
 * onCreateViewHolder, which inflates and sizes a card, and onBindViewHolder, which hands the
 * position to bindItem. A tap on the image may open the player, depending on the mode given at
 * construction, and then reports the mode and entry to the listener.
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
import com.galnezo.dub.data.bean.EntryBean;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面卡片适配器
 */
public class CoverCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Screen width and height are read once in the constructor and every card is sized from them,
     * so a later resize does not change card size.
     */
    private final int itemWidthBase;
    private final int itemHeightBase;
    private List<EntryBean> items;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Only the value 0 makes a tap open the player; any value is passed back to the listener
     * unchanged.
     */
    private int mode;
    private ItemActionListener selectionListener;

    public CoverCardAdapter(Activity activity, int mode, ItemActionListener listener) {
        items = new ArrayList<>();
        itemWidthBase = DeviceUtils.getScreenWidth(activity);
        itemHeightBase = DeviceUtils.getScreenHeight(activity);
        this.activity = activity;
        this.mode = mode;
        selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private void bindItem(CoverCardViewHolder holder, int index) {
        final EntryBean item = items.get(index);
        holder.titleText.setText(item.title);
        // A non-empty gif takes priority over the cover; both use the same placeholder while
        // loading.
        if (!TextUtils.isEmpty(item.gif)) {
            BitmapLoader.loadGif(activity, holder.iconView, item.gif, R.drawable.gainrefreshpln);
        } else {
            BitmapLoader.loadUrlNoFade(activity, holder.iconView, item.cover, R.drawable.gainrefreshpln);
        }
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation runs before the listener call, so with mode 0 both happen on the same
                // tap.
                if (mode == 0) {
                    IntentNavigator.finishOrLaunchPlayer(activity, item.id, "", "", 41, 1, item.title, 1, "", "", false);
                }
                if (selectionListener != null) {
                    selectionListener.onAction(mode, item);
                }
            }
        });
    }

    public void setItems(List<EntryBean> list) {
        // A null list leaves the current items as they are. No change notification is sent here,
        // so refreshing the view is up to the caller.
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CoverCardViewHolder) {
            bindItem((CoverCardViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view = inflater.inflate(R.layout.wideaccidenthppn, parent, false);
        return new CoverCardViewHolder(view);
    }

    // 封面卡片视图持有者
    private class CoverCardViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        MyImageView cover;
        ImageView iconView;
        TextView titleText;

        public CoverCardViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.sp_abZ2);
            cover = view.findViewById(R.id.fl_aDk8);
            cover.setMyImageDrawable(115);
            iconView = view.findViewById(R.id.btn_acw0);
            titleText = view.findViewById(R.id.sa_agd3);
            ViewGroup.LayoutParams cardLayout = card.getLayoutParams();
            // For a width of 1080 and a height of 1920, the card becomes 1080 / 10 = 108 wide and
            // 1920 / 3 - 40 = 600 tall, using integer division.
            cardLayout.width = itemWidthBase / 10;
            cardLayout.height = itemHeightBase / 3 - 40;
            card.setLayoutParams(cardLayout);
        }
    }
}
