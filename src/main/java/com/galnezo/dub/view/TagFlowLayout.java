/*
 * Lays out selectable tags from a TagAdapter in a flowing layout. Each adapter view is wrapped in
 * a TagItemView, whose checked state marks selection. selectedSet keeps the selected positions.
 * Clicks toggle tags within maxSelectCount, with a special swap when only one tag may be selected.
 * The adapter must be set through setAdapter before tags exist or can be clicked, because
 * selection calls back into it. The selection is saved and restored as a "|"-separated string
 * inside a Bundle that also wraps the parent's state.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galnezo.dub.R;
import com.galnezo.dub.util.ConfigHelper;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    /**
     * Bundle keys for the saved selection string and the wrapped parent state; save and restore
     * must use the same pair.
     */
    private final static String KEY_SELECT = ConfigHelper.decryptAesEcb("", "");
    private final static String KEY_SUPER = ConfigHelper.decryptAesEcb("", "");

    /**
     * -1, the default here and in the XML attribute, means no limit, because the limit check only
     * applies when the value is above 0; 1 selects single-select swapping.
     */
    private int maxSelectCount = -1;
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    private TagAdapter adapter;

    /**
     * Child indexes of selected wrappers; they match adapter positions because rebuildTags adds
     * exactly one wrapper per item in order.
     */
    private Set<Integer> selectedSet = new HashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        maxSelectCount = a.getInt(R.styleable.TagFlowLayout_max_select, -1);
        a.recycle();
    }

    private void rebuildTags() {
        removeAllViews();
        TagAdapter adapter = this.adapter;
        // Selection can come from the adapter's preselected set or from isSelected per item; if
        // both apply, selectTag runs twice but the HashSet keeps one entry.
        HashSet<Integer> preCheckedList = adapter.getSelectedSet();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));

            final TagItemView tagItemView = new TagItemView(getContext());

            // Lets the inner view take its pressed and checked drawable state from the wrapper.
            tagView.setDuplicateParentStateEnabled(true);
            // The adapter view's own layout params move to the wrapper, and the inner view is
            // reset to wrap_content; without params the wrapper gets 5 dp margins on every side.
            if (tagView.getLayoutParams() != null) {
                tagItemView.setLayoutParams(tagView.getLayoutParams());
            } else {
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(dpToPx(getContext(),5), dpToPx(getContext(),5),
                        dpToPx(getContext(),5), dpToPx(getContext(),5));
                tagItemView.setLayoutParams(lp);
            }

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagView.setLayoutParams(lp);
            tagItemView.addView(tagView);
            addView(tagItemView);

            if (preCheckedList.contains(i)) {
                selectTag(i, tagItemView);
                selectedSet.add(i);
            }

            if (this.adapter.isSelected(i, adapter.getItem(i))) {
                selectTag(i, tagItemView);
                selectedSet.add(i);
            }
            // Makes the inner view non-clickable so taps reach the wrapper's listener.
            tagView.setClickable(false);
            final int index = i;
            tagItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling happens before the tag-click listener runs, so the listener sees
                    // the updated state; its boolean result is ignored.
                    toggleTag(tagItemView, index);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagItemView, index, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 5 dp at density 2.75 gives 13.75 + 0.5 =
        // 14.25, which becomes 14.
        return (int) (dpValue * scale + 0.5f);
    }

    private void toggleTag(TagItemView tv, int position) {
        if (!tv.isChecked()) {
            // If single-select is enabled and there's already one tag selected
            if (maxSelectCount == 1 && selectedSet.size() == 1) {
                Integer previousSelected = selectedSet.iterator().next();
                TagItemView oldTagView = (TagItemView) getChildAt(previousSelected);

                // Deselect previously selected tag
                deselectTag(previousSelected, oldTagView);

                // Select the new one
                selectTag(position, tv);
                selectedSet.remove(previousSelected);
                selectedSet.add(position);
            } else {
                // With a limit of 3 and 3 tags selected, a tap on an unselected tag returns early,
                // so the select listener is not notified either.
                if (maxSelectCount > 0 && selectedSet.size() >= maxSelectCount) {
                    return; // Selection limit reached
                }

                selectTag(position, tv);
                selectedSet.add(position);
            }
        } else {
            // Deselect if already selected
            deselectTag(position, tv);
            selectedSet.remove(position);
        }

        if (onSelectListener != null) {
            // Passes a copy so the listener cannot change the internal set.
            onSelectListener.onSelected(new HashSet<>(selectedSet));
        }
    }


    private void selectTag(int position, TagItemView tagView) {
        tagView.setChecked(true);
        // The adapter is told about each change so it can restyle the tag view.
        adapter.onSelected(position, tagView.getTagView());
    }

    private void deselectTag(int position, TagItemView oldTagView) {
        oldTagView.setChecked(false);
        adapter.onUnselected(position, oldTagView.getTagView());
    }


    @Override
    public void onDataChanged() {
        // Clears old indexes first, since positions from the previous data may not match the new
        // list.
        selectedSet.clear();
        rebuildTags();
    }


    public TagAdapter getAdapter() {
        return adapter;
    }

    /**
     * lines and maxLine are fields inherited from FlowLayout.
     */
    public int getLines() {
        return lines;
    }

    public int getMaxLine() {
        return maxLine;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selectedSet);
    }

    // Hides the wrapper of any tag whose inner view is gone
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            TagItemView tagView = (TagItemView) getChildAt(i);
            if (tagView.getVisibility() == View.GONE) {
                continue;
            }
            if (tagView.getTagView().getVisibility() == View.GONE) {
                tagView.setVisibility(View.GONE);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            String mSelectPos = bundle.getString(KEY_SELECT);
            if (!TextUtils.isEmpty(mSelectPos)) {
                // Parses a saved string such as "0|3|5"; every index is added to the set, but only
                // indexes whose child already exists are checked and reported to the adapter.
                String[] split = mSelectPos.split("\\|");
                for (String pos : split) {
                    int index = Integer.parseInt(pos);
                    selectedSet.add(index);

                    TagItemView tagView = (TagItemView) getChildAt(index);
                    if (tagView != null) {
                        selectTag(index, tagView);
                    }
                }
            }
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent's state is nested under its own key so restore can unwrap it and pass it back
        // to the parent.
        bundle.putParcelable(KEY_SUPER, super.onSaveInstanceState());
        String selectedPositions = "";
        if (selectedSet.size() > 0) {
            for (int key : selectedSet) {
                // Builds the string in HashSet order, e.g. {1, 4} gives "1|4|", and the trailing
                // separator is then cut to "1|4"; an empty set stores "", which restore skips.
                selectedPositions += key + "|";
            }
            selectedPositions = selectedPositions.substring(0, selectedPositions.length() - 1);
        }
        bundle.putString(KEY_SELECT, selectedPositions);
        return bundle;
    }

    public void getis(){}

    /**
     * Registers this view for data changes, then clears the selection and rebuilds the tags at
     * once.
     */
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setOnDataChangedListener(this);
        selectedSet.clear();
        rebuildTags();
    }

    public void setMaxSelectCount(int count) {
        // Only the index set is cleared when it exceeds the new limit, e.g. 3 selected and a limit
        // of 2; the wrappers' checked states are not touched here.
        if (selectedSet.size() > count) {
            selectedSet.clear();
        }
        maxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
