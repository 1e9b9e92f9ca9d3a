/*
 * Wraps the caller's list without copying it, so getCount and getItem see later edits, though the
 * layout rebuilds only after refresh. getView simply forwards to createTagView. By default the
 * selection hooks mark nothing selected and react to nothing. getSelectedSet hands out the live
 * set itself, not a copy.
 */
package com.galnezo.dub.view;

import android.view.View;

import java.util.HashSet;
import java.util.List;

/**
 * Tags of a TagFlowLayout: createTagView makes the view for one tag; refresh tells the layout to
 * rebuild its tags.
 */
public abstract class TagAdapter<T> {

    private final List<T> data;
    private final HashSet<Integer> selectedSet = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View createTagView(FlowLayout parent, int position, T t);

    public View getView(FlowLayout parent, int position, T t) {
        return createTagView(parent, position, t);
    }

    public int getCount() {
        // A null list counts as zero tags.
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public HashSet<Integer> getSelectedSet() {
        return selectedSet;
    }

    public boolean isSelected(int position, T t) {
        return false;
    }

    public void onSelected(int position, View view) {
    }

    public void onUnselected(int position, View view) {
    }

    public void refresh() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onDataChanged();
        }
    }

    /**
     * Package-private, so only classes in this package can set the single listener; a later call
     * replaces the earlier one.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
