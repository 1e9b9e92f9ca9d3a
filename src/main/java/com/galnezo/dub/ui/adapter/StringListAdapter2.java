/*
 * Fills a ListView-style widget with one text row per string. Each row's TextView is cached in a
 * view-holder tag, so recycled rows skip the findViewById call.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnezo.dub.R;

import java.util.List;

public class StringListAdapter2  extends BaseAdapter {

    private Context context;
    private List<String> items;

    /**
     * Stores the caller's list without copying it and does not call notifyDataSetChanged.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public StringListAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are not asked for rows before
        // setItems is called.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    static class StringViewHolder {
        public TextView textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringViewHolder holder;
        View view = convertView;
        if (convertView == null) {
            holder = new StringViewHolder();
            // Inflating with a null parent means the layout_* attributes on the row's root are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.loseemphasizehght, null, false);
            holder.textView = view.findViewById(R.id.sa_aLg1);
            view.setTag(holder);
        } else {
            // A recycled view already carries its holder in its tag, so only the text needs
            // updating.
            holder = (StringViewHolder) view.getTag();
        }
        holder.textView.setText(items.get(position));
        return view;
    }
}
