/*
 * Adds one TextView child in the constructor and swaps its text between the empty and loading
 * strings when the refresh layout reports whether more data exists. The Translate spinner style
 * makes the footer slide in with the content rather than stay fixed behind it.
 */
package com.galnezo.dub.mvc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.DisplayUtils;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Load-more footer for SmartRefreshLayout: one centred line saying it is loading, or, once
 * setNoMoreData(true), that there is nothing more.
 */
public class SmClassicsFooter extends SimpleComponent implements RefreshFooter {

    private final TextView textView;

    public SmClassicsFooter(Context context) {
        this(context, null);
    }

    public SmClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mSpinnerStyle = SpinnerStyle.Translate;
        textView = new TextView(context);
        // Sixteen dp above and below the wrapped text set the footer's height.
        int padding = DisplayUtils.dpToPx(getContext(), 16);
        textView.setPadding(0, padding, 0, padding);
        textView.setText(R.string.text_loading);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returning true tells SmartRefreshLayout that this footer supports showing the
        // no-more-data state.
        textView.setText(noMoreData ? R.string.empty : R.string.text_loading);
        return true;
    }
}
