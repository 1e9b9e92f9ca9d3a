/*
 * ListView adapter that shows each string of a list as one TextView row. It reuses recycled row
 * views through a holder kept in each view's tag. setItems stores the caller's list reference
 * without copying it or notifying the list.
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

public class StringListAdapter4
        extends BaseAdapter {
    private List<String> items;
    private Context context;

    public StringListAdapter4(Context context) {
        this.context = context;
    }

    public void setItems(List<String> itemsList) {
        this.items = itemsList;
    }

    /**
     * A missing list counts as zero rows, so the ListView stays empty until setItems supplies one.
     */
    public int getCount() {
        List<String> itemsList = this.items;
        return itemsList == null ? 0 : itemsList.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Rows have no identity of their own, so the position serves as the id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        StringListAdapter4.ViewHolder vh;
        StringListAdapter4.ViewHolder holder;
        View contentView = convertView;
        // A new row is inflated and its holder stored in the tag; a recycled row gets its holder
        // back from the tag, so findViewById runs only once per row view.
        if (convertView == null) {
            holder = new StringListAdapter4.ViewHolder();
            contentView = LayoutInflater.from(this.context).inflate(R.layout.loseemphasizehght, null, false);
            holder.textView = (TextView) contentView.findViewById(R.id.sa_aLg1);
            contentView.setTag(holder);
        } else {
            vh = (StringListAdapter4.ViewHolder) convertView.getTag();
            holder = vh;
        }

        holder.textView.setText((CharSequence) this.items.get(position));
        return contentView;
    }

    static class ViewHolder {
        public TextView textView;
    }
}
