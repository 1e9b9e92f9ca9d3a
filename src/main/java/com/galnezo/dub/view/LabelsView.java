/*
 * Fills the FlowLayout with one rounded, single-line TextView per string, each with a right and
 * bottom gap. Taps are reported with the label's text and index. The line cap is the parent's
 * maxLine, and the line count comes from the parent's last measure. onLayout compares that count
 * with the one last reported and posts any change to the line listener.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DisplayUtils;

import java.util.List;

/**
 * Flow of text labels. setMaxLines(0) shows every line; getLines tells how many lines the labels
 * need. The line listener hears the line count after each layout that changes it.
 */
public class LabelsView extends FlowLayout {

    private OnLabelClickListener labelClickListener;
    private OnLineCountListener lineCountListener;
    /**
     * -1 matches no real count, so the first layout after setLabels always reports, even a count
     * of 0 lines.
     */
    private int reportedLines = -1;

    public LabelsView(Context context) {
        super(context);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        reportedLines = -1;
        int gap = dp(8);
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            TextView view = new TextView(getContext());
            view.setText(label);
            view.setSingleLine();
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setTextColor(AppContext.getThemeColor(getContext(), R.attr.theme_m_text_color));
            view.setPadding(dp(12), dp(6), dp(12), dp(6));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(14));
            background.setColor(0x1A888888);
            view.setBackground(background);
            // Copied for each label so each click handler reports its own index.
            int position = i;
            view.setOnClickListener(v -> {
                if (labelClickListener != null) labelClickListener.onLabelClick(view, label, position);
            });
            MarginLayoutParams params = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            // The gap is only on the right and bottom, so the first label sits flush against the
            // left and top padding.
            params.setMargins(0, 0, gap, gap);
            addView(view, params);
        }
    }

    /**
     * Sizes are given in dp and converted through DisplayUtils.dpToPx.
     */
    private int dp(int value) {
        return DisplayUtils.dpToPx(getContext(), value);
    }

    /**
     * A value of 0 or below removes the cap. requestLayout triggers a new measure, so lines and
     * the shown labels follow the new value.
     */
    public void setMaxLines(int maxLines) {
        maxLine = maxLines;
        requestLayout();
    }

    /**
     * This is the count from the last measure, 0 before the first one. It includes lines hidden by
     * the cap.
     */
    public int getLines() {
        return lines;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (lineCountListener != null && lines != reportedLines) {
            reportedLines = lines;
            int count = lines;
            // Posted so that a listener which changes the view, for example through setMaxLines,
            // does so after this layout pass rather than inside it. count holds the value seen
            // now.
            post(() -> lineCountListener.onLineCount(count));
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener labelClickListener) {
        this.labelClickListener = labelClickListener;
    }

    public void setOnLIneClickListener(OnLineCountListener lineCountListener) {
        this.lineCountListener = lineCountListener;
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLineCountListener {
        void onLineCount(int lines);
    }
}
