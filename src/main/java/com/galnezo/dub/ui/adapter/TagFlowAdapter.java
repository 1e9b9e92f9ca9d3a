/*
 * Builds tag views for a flow layout from a list of word entries and reports taps on them.
 * Positions 0 to 2 use one layout and later positions another, and each view's click sends its
 * displayed word to the listener.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.WordListResponse;
import com.galnezo.dub.view.FlowLayout;
import com.galnezo.dub.view.TagAdapter;

import java.util.List;

public class TagFlowAdapter extends TagAdapter<WordListResponse.DataBean> {

    private final Context context;
    private final List<WordListResponse.DataBean> tags;
    private OnTagClickListener listener;

    public TagFlowAdapter(List<WordListResponse.DataBean> mTagDatas, Context context) {
        super(mTagDatas);
        this.context = context;
        this.tags = mTagDatas;
    }


    @Override
    public View createTagView(FlowLayout parent, int position, WordListResponse.DataBean item) {
        TextView tv = null;
        try {
            if (position <= 2) {
                tv = (TextView) View.inflate(context, R.layout.faceproductlgn, null);
            } else {
                tv = (TextView) View.inflate(context, R.layout.nullsubjectlst, null);
            }
            tv.setText(item.word);
            final TextView finalTv = tv;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener must be set through setOnTagClickListener before any tag is
                    // clicked; the text sent is the item's word as shown.
                    listener.onTagClick(finalTv.getText().toString());
                }
            });
        }catch (Exception e) {

        }
        // If inflating or casting fails, the exception is swallowed and null can be returned.
        return tv;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }
}
