/*
 * Shows a row of tab labels, each cell given an equal share of the parent's measured width, and
 * passes a tapped tab's bean to a registered listener. setTabs copies the caller's list into the
 * adapter's own list but does not call notifyDataSetChanged, so the caller refreshes the adapter
 * after it. onBindViewHolder hands each TabHolder to bindTab, which sets the label and picks one
 * of two text colors from the bean's type, id and selected flag.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.TypedTagBean;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned list: setTabs replaces its contents, not the reference, so a list returned earlier by
     * getTabs stays the same object.
     */
    private List<TypedTagBean> tabs = new ArrayList<>();
    private TabSelectListener listener;
    private final int screenWidth;
    private Context context;
    private LayoutInflater inflater;

    public interface TabSelectListener {
        void onTabSelected(TypedTagBean bean);
    }

    public FilterTabAdapter(Context ctx) {
        this.context = ctx;
        screenWidth = DeviceUtils.getScreenWidth(ctx);
    }

    public List<TypedTagBean> getTabs() {
        return tabs;
    }

    /**
     * A null list is ignored and the current tabs stay; a non-null one is copied, so later changes
     * to the caller's list do not reach the adapter.
     */
    public void setTabs(List<TypedTagBean> list) {
        if (list != null) {
            tabs.clear();
            tabs.addAll(list);
        }
    }

    public void setTabSelectListener(TabSelectListener l) {
        this.listener = l;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public int getItemViewType(int pos) {
        return super.getItemViewType(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof TabHolder)
            bindTab((TabHolder) holder, pos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was built with a null one; the
        // inflater is created once and then reused.
        if (context == null) context = parent.getContext();
        if (inflater == null) inflater = LayoutInflater.from(context);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellindicatemcro, parent, false);
        // Splits the parent evenly by tab count, e.g. a 1080px-wide parent with 4 tabs gives 270px
        // per cell, with integer division dropping any remainder; the parent must already be
        // measured.
        int itemWidth = parent.getMeasuredWidth() / getItemCount();
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TabHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    private class TabHolder extends RecyclerView.ViewHolder {
        TextView labelText;
        ImageView iconView;
        LinearLayout container;

        public TabHolder(@NonNull View v) {
            super(v);
            labelText = v.findViewById(R.id.sa_agd3);
            iconView = v.findViewById(R.id.rv_aBG0);
            container = v.findViewById(R.id.rv_adQ8);
        }
    }

    private void bindTab(TabHolder holder, int pos) {
        TypedTagBean item = tabs.get(pos);
        String title = item.getTitle();
        holder.labelText.setText(title);

        // For the two types matched here, a selected tab is highlighted unless its id is "1", and
        // every other tab gets the normal color.
        if (TextUtils.equals(item.getType(), ConfigHelper.decryptAesEcb("", ""))
                || TextUtils.equals(item.getType(), ConfigHelper.decryptAesEcb("", ""))) {
            if (item.isSelect() && !TextUtils.equals(item.getId(), "1")) {
                holder.labelText.setTextColor(AppContext.getColor(R.color.fl_ajg));
            } else {
                holder.labelText.setTextColor(AppContext.getColor(R.color.fl_aKZ));
            }
        } else {
            // For all other types, an id matching this configured value always gets the normal
            // color whatever its selection; otherwise the selected flag decides.
            if (TextUtils.equals(item.getId(), ConfigHelper.decryptAesEcb("",""))) {
                holder.labelText.setTextColor(AppContext.getColor(R.color.fl_aKZ));
            } else if (item.isSelect()) {
                holder.labelText.setTextColor(AppContext.getColor(R.color.fl_ajg));
            } else {
                holder.labelText.setTextColor(AppContext.getColor(R.color.fl_aKZ));
            }
        }

        // The listener is read at click time, so one set after binding still gets taps; the bean
        // passed is the one bound to this holder.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onTabSelected(item);
        });
    }
}
