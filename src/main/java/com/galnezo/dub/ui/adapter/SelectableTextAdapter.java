/*
 * Shows a list of tag titles in a RecyclerView as a single-choice selector. bindItem styles each
 * row from the bean's isselect flag. A tap clears the flag on every tag, sets it on the tapped
 * one, redraws the list and reports that tag to the optional OnSelectListener. The selection is
 * stored in the TagBean objects themselves, so the caller can read it through getItems or through
 * the beans it passed in.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

public class SelectableTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<TagBean> items = new ArrayList<>();
    private Context context;
    private final int widthPx;

    private OnSelectListener selectListener;


    public SelectableTextAdapter(Context context) {
        this.context = context;
        this.widthPx = com.galnezo.dub.util.DeviceUtils.getScreenWidth(context);
    }

    /**
     * 处理列表项视图
     *
     * @param vh       视图持有者
     * @param position 数据位置
     */
    private void bindItem(TextViewHolder vh, int position) {
        final TagBean data = items.get(position);
        vh.titleView.setText(data.title);
        // A selected row gets the highlight colour and a themed background. Other rows reset both,
        // which clears any background left from a previous bind of the holder.
        if (data.isselect) {
            vh.titleView.setTextColor(com.galnezo.dub.util.AppContext.getThemeColor(context, R.attr.theme_m_text_color3));
            vh.titleView.setBackgroundResource(com.galnezo.dub.util.AppContext.getThemeResId(context, R.attr.theme_m_change_image14));
        } else {
            vh.titleView.setTextColor(com.galnezo.dub.util.AppContext.getThemeColor(context, R.attr.theme_m_text_color));
            vh.titleView.setBackground(null);
        }

        // Only one tag stays selected: every flag is cleared before this one is set, and then the
        // whole list is rebound.
        vh.containerView.setOnClickListener(v -> {
            for (TagBean item : items) {
                item.isselect = false;
            }
            data.isselect = true;
            notifyDataSetChanged();
            if (selectListener != null)
                selectListener.onSelect(data);
        });

    }

    public List<TagBean> getItems() {
        return items;
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the elements are copied into
     * the existing list; no notify call is made here.
     */
    public void setItems(List<TagBean> elts) {
        if (elts != null) {
            items.clear();
            items.addAll(elts);
        }
    }

    public void setOnSelectListener(OnSelectListener listen) {
        this.selectListener = listen;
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int pos) {

        if (vh instanceof TextViewHolder) {
            bindItem((TextViewHolder) vh, pos);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType
    ) {
        // Falls back to the parent's context when the constructor received null; the inflater is
        // then built once from that context.
        if (context == null) this.context = parent.getContext();
        if (inflater == null) inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.wareservicedfn, parent, false);

        return new TextViewHolder(view);
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout containerView;

        public TextViewHolder(View view) {
            super(view);
            titleView = view.findViewById(com.galnezo.dub.R.id.fl_aJm7);
            containerView = view.findViewById(com.galnezo.dub.R.id.ll_alA3);
        }
    }

    public interface OnSelectListener {
        void onSelect(TagBean data);
    }

    /**
     * Behaves the same as setItems.
     */
    public void setData(List<TagBean> list) {
        setItems(list);
    }
}
