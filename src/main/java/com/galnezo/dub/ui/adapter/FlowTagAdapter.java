/*
 * Builds one view per TagBean for a FlowLayout. Each view is a tag button plus a delete icon that
 * starts hidden or shown as the layout defines. A long press toggles the delete icon, and a tap
 * hides it and reports the tag's text. A tap on the delete icon reports the whole TagBean, so the
 * registered OnTagActionListener decides what tapping and deleting do. If building the view
 * throws, the exception is swallowed and null is returned for that position.
 */
package com.galnezo.dub.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.TagBean;
import com.galnezo.dub.view.FlowLayout;
import com.galnezo.dub.view.TagAdapter;

import java.util.List;

public class FlowTagAdapter extends TagAdapter<TagBean> {
    private Context context;
    private OnTagActionListener listener;


    /**
     * The list goes to the TagAdapter base, which owns it.
     */
    public FlowTagAdapter(Context context, List<TagBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View createTagView(FlowLayout parent, int position, final TagBean tag) {
        // Starts as null so that a failure inside the try returns null.
        View view = null;
        try {
             view = View.inflate(context, R.layout.rentprepareprs, null);
             final TextView tagBtn = view.findViewById(R.id.btn_aeI5);
             final ImageView deleteIcon = view.findViewById(R.id.sp_aHj9);
            // Both button handlers read this tag back and act only when it equals the position
            // captured for this view.
            deleteIcon.setTag(position);
            tagBtn.setText(tag.getText());
            tagBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int deletePosition = (int) deleteIcon.getTag();
                    if (deleteIcon != null && deletePosition == position) {
                        // Flips between GONE and VISIBLE. Returning true consumes the long press,
                        // so the click handler does not also fire.
                        deleteIcon.setVisibility(deleteIcon.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    }
                    return true;
                }
            });

            tagBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int deletePosition = (int) deleteIcon.getTag();
                    if (deleteIcon != null && deletePosition == position) {
                        // A tap first hides an open delete icon, then reports the tag, so the icon
                        // never stays showing after a normal tap.
                        if (deleteIcon.getVisibility() == View.VISIBLE) {
                            deleteIcon.setVisibility(View.GONE);
                        }
                    }
                    if (listener != null) {
                        listener.onTagClick(tag.getText());

                    }
                }
            });

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The whole bean is passed rather than its text, so the listener receives
                        // the exact object to remove.
                        listener.onTagDeleteClick(tag);
                    }
                }
            });
       } catch(Exception e){}
            return view;
    }

    public void setOnTagActionListener(OnTagActionListener listener) {
        this.listener = listener;
    }

    public interface OnTagActionListener {
        void onTagDeleteClick(TagBean tag);

        void onTagClick(String tag);

    }
}
