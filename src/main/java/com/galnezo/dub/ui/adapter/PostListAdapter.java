/*
 * Binds the caller's list, kept by reference and not copied, to rows built in code. It tracks a
 * separate selection list that only edit mode uses. setEditMode and setAllSelected change that
 * state and redraw every row. In edit mode a tap adds the item to the selection or removes it.
 * Outside edit mode, taps and long presses go to the SelectionListener as open and mark-unread
 * requests. Every selection change also calls onSelectionChanged so the host can refresh its
 * controls.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.MessageResponseBean;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.DateUtils;
import com.galnezo.dub.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment notices: avatar, name, text and time, unread ones in bold. In edit mode a tap toggles
 * the row's selection; otherwise a tap opens it and a long press marks it.
 */
public class PostListAdapter extends RecyclerView.Adapter<PostListAdapter.PostHolder> {

    private final Activity activity;
    /**
     * The caller's list itself. Changes the caller makes to it show only after the caller notifies
     * the adapter.
     */
    private final List<MessageResponseBean.DataBean> items;
    /**
     * Membership is tested with contains and remove, so it follows DataBean's equals.
     */
    private final List<MessageResponseBean.DataBean> selectedItems = new ArrayList<>();
    private boolean editMode;
    private SelectionListener selectionListener;

    public PostListAdapter(Activity activity, List<MessageResponseBean.DataBean> items, String source) {
        this.activity = activity;
        this.items = items;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public List<MessageResponseBean.DataBean> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Redraws every row so each check box shows or hides.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Selecting all copies every current item, and deselecting empties the list. The listener is
     * told in both cases.
     */
    public void setAllSelected(boolean selected) {
        selectedItems.clear();
        if (selected) selectedItems.addAll(items);
        notifyDataSetChanged();
        if (selectionListener != null) selectionListener.onSelectionChanged();
    }

    private int dp(int value) {
        return DisplayUtils.dpToPx(activity, value);
    }

    @NonNull
    @Override
    public PostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(12), dp(10), dp(12), dp(10));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        MyImageView check = new MyImageView(activity);
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(dp(22), dp(22));
        checkParams.setMarginEnd(dp(10));
        row.addView(check, checkParams);
        ImageView avatar = new ImageView(activity);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(40), dp(40));
        avatarParams.setMarginEnd(dp(10));
        row.addView(avatar, avatarParams);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 makes the text column take the space left after the check box
        // and the avatar.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView name = new TextView(activity);
        TextView content = new TextView(activity);
        content.setMaxLines(2);
        TextView time = new TextView(activity);
        time.setTextSize(12);
        texts.addView(name);
        texts.addView(content);
        texts.addView(time);
        return new PostHolder(row, check, avatar, name, content, time);
    }

    @Override
    public void onBindViewHolder(@NonNull PostHolder holder, int position) {
        MessageResponseBean.DataBean item = items.get(position);
        BitmapLoader.loadUrlCircleCrop(activity, holder.avatar, item.getCover(), R.drawable.wordoperatehyphn);
        holder.name.setText(item.getUname());
        // The name is bold when getUnread() returns 0 and normal otherwise.
        holder.name.setTypeface(null, item.getUnread() == 0 ? Typeface.BOLD : Typeface.NORMAL);
        holder.content.setText(item.getContent());
        // push_time is multiplied by 1000 before formatting; for example, 1500 becomes 1500000 ms.
        holder.time.setText(DateUtils.formatDefault(item.getPush_time() * 1000L));
        // Outside edit mode the check box is GONE rather than INVISIBLE, so the avatar moves to
        // the start of the row.
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.check.setMyImageDrawable(selectedItems.contains(item) ? 272 : 352);
        holder.itemView.setOnClickListener(v -> {
            if (editMode) {
                // remove returns false when the item was not selected, and then the item is added,
                // so one tap toggles it.
                if (!selectedItems.remove(item)) selectedItems.add(item);
                // The adapter position is read at tap time, because the bound position can be out
                // of date after inserts or removals above the row.
                notifyItemChanged(holder.getAdapterPosition());
                if (selectionListener != null) selectionListener.onSelectionChanged();
            } else if (selectionListener != null) {
                selectionListener.onItemClick(item, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Returns false so the long press is not consumed in edit mode or when there is no
            // listener.
            if (editMode || selectionListener == null) return false;
            selectionListener.onItemMarkUnread(item, holder.getAdapterPosition());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PostHolder extends RecyclerView.ViewHolder {
        final MyImageView check;
        final ImageView avatar;
        final TextView name;
        final TextView content;
        final TextView time;

        PostHolder(View row, MyImageView check, ImageView avatar, TextView name, TextView content, TextView time) {
            super(row);
            this.check = check;
            this.avatar = avatar;
            this.name = name;
            this.content = content;
            this.time = time;
        }
    }

    public interface SelectionListener {
        void onSelectionChanged();

        void onItemClick(MessageResponseBean.DataBean item, int position);

        void onItemMarkUnread(MessageResponseBean.DataBean item, int position);
    }
}
