/*
 * Keeps its own copy of the titles and one selected index. setTabTitles and setSelectedPosition
 * both rebind every row, and onBindViewHolder styles the row at selectedPosition as selected. Each
 * row is a plain TextView built in code. A click only reports the row's position to the listener;
 * the adapter never changes the selection itself.
 */
package com.galnezo.dub.view;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tab titles; the selected tab is bold in the main text colour, the others use the hint
 * colour.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {

    private final List<String> titles = new ArrayList<>();
    /**
     * Starts at 0, so the first tab shows as selected until told otherwise. An index outside the
     * list leaves every row unselected.
     */
    private int selectedPosition;
    private OnTabClickListener listener;

    public void setTabTitles(List<String> tabTitles) {
        // Copies rather than keeps the given list, so later edits to the caller's list show only
        // after another setTabTitles call.
        titles.clear();
        titles.addAll(tabTitles);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 12 dp on each side and half that above and below. Integer halving rounds down, e.g. 25
        // px gives 12 px.
        int padding = DisplayUtils.dpToPx(parent.getContext(), 12);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return new TabHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        boolean selected = position == selectedPosition;
        view.setText(titles.get(position));
        view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        view.setTextColor(AppContext.getThemeColor(view.getContext(),
                selected ? R.attr.theme_m_text_color : R.attr.theme_m_text_color_hint));
        view.setOnClickListener(v -> {
            // Reads the position at click time rather than the bound one, so it stays right after
            // rows move. It can be NO_POSITION (-1) while the row is being removed.
            if (listener != null) listener.onTabClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public static class TabHolder extends RecyclerView.ViewHolder {
        TabHolder(TextView itemView) {
            super(itemView);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
