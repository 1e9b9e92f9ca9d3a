/*
 * Renders a vertical list of sections, each with a title and a nested RecyclerView of videos or
 * cards, and in some sections "more" buttons. Each bean's pType string is parsed as an int to pick
 * the view type: 0 builds a full section, 1 a grid section, 2 a simple section. gridMode, fixed at
 * construction, hides the button container, changes which buttons appear and how inner lists are
 * laid out, and turns off click reporting. Every nested list shares one RecycledViewPool, and
 * more-button taps go to the ItemClickListener2 set through setListener.
 */
package com.galnezo.dub.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.SectionItemBean;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;

import java.util.List;

public class HomeSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;
    private List<SectionItemBean> items;
    /**
     * Null until setListener is called; each click handler checks it at click time, so taps before
     * that do nothing.
     */
    private ClickCallbacks.ItemClickListener2 listener;
    /**
     * One pool for every nested list this adapter binds, so inner item views recycled in one
     * section can be reused by another section.
     */
    private RecyclerView.RecycledViewPool sharedPool = new RecyclerView.RecycledViewPool();
    private boolean gridMode;
    /**
     * First argument of each click report; stays null when the two-argument constructor is used.
     */
    private String source;

    public HomeSectionAdapter(Activity activity, boolean gridMode) {
        this.activity = activity;
        this.gridMode = gridMode;
    }

    public HomeSectionAdapter(Activity activity, boolean gridMode, String source) {
        this.activity = activity;
        this.gridMode = gridMode;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // pType must hold a numeric string, since parseInt throws NumberFormatException on null or
        // non-digits; the value then selects the holder built in onCreateViewHolder.
        return Integer.parseInt(items.get(i).getPType());
    }

    public void setItems(List<SectionItemBean> list) {
        // Keeps the caller's list by reference rather than copying it, then redraws every row.
        this.items = list;
        notifyDataSetChanged();
    }

    public void setListener(ClickCallbacks.ItemClickListener2 onClick) {
        this.listener = onClick;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Dispatches by holder class, which onCreateViewHolder fixed from the view type when it
        // built the holder.
        if (holder instanceof GridSectionHolder) {
            bindGridSection((GridSectionHolder) holder, pos);
        } else if (holder instanceof FullSectionHolder) {
            bindFullSection((FullSectionHolder) holder, pos);
        } else if (holder instanceof SimpleSectionHolder) {
            bindSimpleSection((SimpleSectionHolder) holder, pos);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view;
        switch (type) {
            case 0: // Full section with title + left/right buttons
                view = inflater.inflate(R.layout.makedecreasebsc, parent, false);
                return new FullSectionHolder(view);
            case 1: // Grid section with title + 2 buttons
                view = inflater.inflate(R.layout.callimportantspch, parent, false);
                return new GridSectionHolder(view);
            case 2: // Simple section with title and list
                view = inflater.inflate(R.layout.slowvld, parent, false);
                return new SimpleSectionHolder(view);
            default:
                return null;
        }
    }

    private class GridSectionHolder extends RecyclerView.ViewHolder {
        TextView titleText, firstButton, secondButton;
        RecyclerView listView;
        LinearLayout container;

        public GridSectionHolder(@NonNull View v) {
            super(v);
            titleText = v.findViewById(R.id.fl_aDc8);
            firstButton = v.findViewById(R.id.sa_akw1);
            container = v.findViewById(R.id.fl_aHG6);
            secondButton = v.findViewById(R.id.sp_aCE2);
            listView = v.findViewById(R.id.rl_aBS6);
            // The inner list takes no part in nested scrolling, leaving scrolling to the outer
            // list.
            listView.setNestedScrollingEnabled(false);
            // In grid mode the container is hidden once, at creation; no bind method makes it
            // visible again.
            if (gridMode) container.setVisibility(View.GONE);
        }
    }

    private class FullSectionHolder extends RecyclerView.ViewHolder {
        TextView titleText, leftButton, rightButton;
        RecyclerView listView;
        LinearLayout container;

        public FullSectionHolder(@NonNull View v) {
            super(v);
            titleText = v.findViewById(R.id.fl_aDc8);
            leftButton = v.findViewById(R.id.sa_akw1);
            rightButton = v.findViewById(R.id.sp_aCE2);
            listView = v.findViewById(R.id.rl_aBS6);
            container = v.findViewById(R.id.fl_aHG6);
            listView.setNestedScrollingEnabled(false);
            if (gridMode) container.setVisibility(View.GONE);
        }
    }

    private class SimpleSectionHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RecyclerView listView;

        public SimpleSectionHolder(@NonNull View v) {
            super(v);
            titleText = v.findViewById(R.id.fl_aDc8);
            listView = v.findViewById(R.id.rl_aBS6);
            listView.setNestedScrollingEnabled(false);
        }
    }

    private void bindGridSection(GridSectionHolder holder, int pos) {
        SectionItemBean item = this.items.get(pos);
        // With see equal to "1", grid mode shows only the second button and list mode both; any
        // other value leaves visibility as the holder already has it.
        if (gridMode && "1".equals(item.getSee())) {
            holder.secondButton.setVisibility(View.VISIBLE);
        } else if ("1".equals(item.getSee())) {
            holder.firstButton.setVisibility(View.VISIBLE);
            holder.secondButton.setVisibility(View.VISIBLE);
        }
        holder.firstButton.setText(ConfigHelper.decryptAesEcb("", ""));
        holder.secondButton.setText(ConfigHelper.decryptAesEcb("", ""));
        holder.titleText.setText(item.getTitle());
        // A new two-column grid and a new VideoAdapter are built on every bind, so a recycled
        // holder always shows this section's items.
        holder.listView.setLayoutManager(new GridLayoutManager(activity, 2));
        VideoAdapter adapter = new VideoAdapter(activity);
        adapter.setOnItemClickListener(bean -> {
            if (!gridMode) {
                // The report carries the source, the video's id and title, and a code that differs
                // by section type: 56 here, 57 for full sections, 55 for simple ones.
                EventReporter.reportClick(source, "6", bean.getid(), bean.getTitle(), "56", "", "", "");
            }
        });
        adapter.setItems(item.getList());
        holder.listView.setAdapter(adapter);
        holder.listView.setRecycledViewPool(sharedPool);
        // Both buttons trigger the same grid "more" callback with this section's bean.
        holder.secondButton.setOnClickListener(v -> {
            if (listener != null) listener.onGridSectionMore(item);
        });
        holder.firstButton.setOnClickListener(v -> {
            if (listener != null) listener.onGridSectionMore(item);
        });
    }

    private void bindFullSection(FullSectionHolder holder, int pos) {
        SectionItemBean item = this.items.get(pos);
        // Unlike the grid section, list mode shows only the left button here and grid mode only
        // the right one.
        if (gridMode && "1".equals(item.getSee())) {
            holder.rightButton.setVisibility(View.VISIBLE);
        } else if ("1".equals(item.getSee())) {
            holder.leftButton.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(item.getTitle());
        holder.leftButton.setText(ConfigHelper.decryptAesEcb("", ""));
        holder.rightButton.setText(ConfigHelper.decryptAesEcb("", ""));
        // Grid mode lays cards three per row; otherwise they form one horizontal row that scrolls
        // sideways.
        if (gridMode) {
            holder.listView.setLayoutManager(new GridLayoutManager(activity, 3));
        } else {
            holder.listView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
        // Items are set before the click listener here, the reverse of the video sections; both
        // are in place before the adapter is attached.
        CardListAdapter adapter = new CardListAdapter(activity);
        adapter.setItems(item.getList());
        adapter.setOnItemClickListener(bean -> {
            if (!gridMode) {
                EventReporter.reportClick(source, "6", bean.getid(), bean.getTitle(), "57", "", "", "");
            }
        });
        holder.listView.setAdapter(adapter);
        holder.listView.setRecycledViewPool(sharedPool);
        // Both buttons trigger the same full-section "more" callback.
        holder.rightButton.setOnClickListener(v -> {
            if (listener != null) listener.onFullSectionMore(item);
        });
        holder.leftButton.setOnClickListener(v -> {
            if (listener != null) listener.onFullSectionMore(item);
        });
    }

    private void bindSimpleSection(SimpleSectionHolder holder, int pos) {
        SectionItemBean item = this.items.get(pos);
        holder.titleText.setText(item.getTitle());
        // Simple sections have no buttons and use a two-column grid in both modes.
        holder.listView.setLayoutManager(new GridLayoutManager(activity, 2));
        VideoAdapter adapter = new VideoAdapter(activity);
        adapter.setOnItemClickListener(bean -> {
            if (!gridMode) {
                EventReporter.reportClick(source, "6", bean.getid(), bean.getTitle(), "55", "", "", "");
            }
        });
        adapter.setItems(item.getList());
        holder.listView.setAdapter(adapter);
        holder.listView.setRecycledViewPool(sharedPool);
    }
}
