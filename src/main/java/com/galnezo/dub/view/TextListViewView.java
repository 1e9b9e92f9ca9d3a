/*
 * Vertical LinearLayout that shows one TextView for each segment with non-empty text. setDatas
 * removes the previous rows and rebuilds them from the given list. The text unit and size are read
 * at that moment, so setTextStyle must come before setDatas to affect the rows.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;

import java.util.List;

public class TextListViewView extends LinearLayout {
    private Context context;

    /**
     * Read only while setDatas creates rows; changing them later does not restyle existing rows.
     */
    public int textUnit = TypedValue.COMPLEX_UNIT_SP;
    public float textSize = 14f;
    public boolean centered = false;

    public TextListViewView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, not dp; the view sets these params on itself, and adding it to a
        // parent with other params replaces them.
        layoutParams.setMargins(30, 0, 30, 0);
        setLayoutParams(layoutParams);
    }

    public void setTextStyle(int unit, float size, boolean centered) {
        this.textUnit = unit;
        this.textSize = size;
        this.centered = centered;
    }

    public TextListViewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextListViewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    List<SegmentModel.PlaySegment> datas;

    public List<SegmentModel.PlaySegment> getDatas() {
        return datas;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDatas(List<SegmentModel.PlaySegment> datas) {
        this.datas = datas;
        // Old rows are always removed; a null or empty list leaves the view empty while still
        // storing the list.
        removeAllViews();
        if (datas != null && !datas.isEmpty()) {
            for (SegmentModel.PlaySegment item : datas) {
                // Segments with null or empty text get no row, so the row count can be lower than
                // the list size.
                if (!TextUtils.isEmpty(item.text)) {
                    TextView textView = new TextView(getContext());
                    textView.setText(item.text);
                    textView.setTextSize(textUnit, textSize);
                    textView.setTextColor(context.getResources().getColor(R.color.iv_aIe));
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    addView(textView);
                }
            }
        }
    }
}
