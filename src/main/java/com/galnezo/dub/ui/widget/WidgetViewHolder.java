/*
 * Wraps one inflated RecyclerView row and looks up its child views by id, keeping each result in a
 * SparseArray. findView serves the cached view when one is stored and otherwise searches the row
 * and stores what it finds. The setters all go through findView and return the holder, so calls
 * can be chained on one line.
 */
package com.galnezo.dub.ui.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class WidgetViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private SparseArray<View> views;
    private View rootView;

    public WidgetViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        this.views = new SparseArray<>();
    }

    public static WidgetViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // Passing the parent lets its layout params apply, while attachToRoot false leaves
        // attaching the row to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new WidgetViewHolder(context, itemView);
    }

    /**
     * Each setter returns this for chaining. It fails with a NullPointerException if the id is
     * absent from the row.
     */
    public WidgetViewHolder setText2(int viewId, CharSequence value) {
        TextView textView = findView(viewId);
        textView.setText(value);
        return this;
    }

    public String getText2(int viewId) {
        TextView textView = findView(viewId);
        return textView.getText().toString();
    }

    public WidgetViewHolder setTextString(int viewId, String value) {
        TextView textView = findView(viewId);
        textView.setText(value);
        return this;
    }

    public WidgetViewHolder setTextColor2(int viewId, int textColor) {
        TextView textView = findView(viewId);
        textView.setTextColor(textColor);
        return this;
    }

    public WidgetViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public WidgetViewHolder setVisibility2(int viewId, int visible) {
        View view = findView(viewId);
        view.setVisibility(visible);
        return this;
    }

    public WidgetViewHolder setImageResource2(int viewId, int imageResId) {
        ImageView view = findView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public WidgetViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public WidgetViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * A missing id stores null, and a stored null reads the same as an empty slot, so that id is
     * searched again on every call.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }

        // The cast is unchecked. If the caller asks for the wrong view type, a ClassCastException
        // is thrown where the result is assigned, not here.
        return (T) view;
    }
}
