package com.galnezo.dub.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.galnezo.dub.data.bean.ExpandableStatusFix;
import com.galnezo.dub.data.bean.StatusType;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.TextHelper;

/**
 * Comment text: emoji codes drawn as images, the mention (setRegexpMention) drawn in the accent
 * colour. A tap on cut text expands it and keeps that in the bound comment; any other tap goes to
 * the OnContentClickListener.
 */
public class ExpandableTextView3 extends ExpandableTextView {

    private ExpandableStatusFix comment;
    private String mention;
    private OnContentClickListener contentClickListener;

    public ExpandableTextView3(Context context) {
        super(context);
    }

    public ExpandableTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the comment whose expand state this view shows and keeps. */
    public void bind(ExpandableStatusFix comment) {
        this.comment = comment;
        mention = null;
        setExpanded(comment.getStatus() == StatusType.STATUS_EXPAND);
    }

    public void setComment(ExpandableStatusFix comment) {
        bind(comment);
    }

    public void setRegexpMention(String mention) {
        this.mention = mention;
    }

    public void setContent(String content) {
        SpannableString text = TextHelper.insertEmojiIcons(getContext(), content);
        int start = mention == null || content == null ? -1 : content.indexOf(mention);
        if (start >= 0) {
            int accent = AppContext.getThemeColor(getContext(), android.R.attr.colorAccent);
            text.setSpan(new ForegroundColorSpan(accent), start, start + mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    @Override
    protected void onTextClick() {
        if (!isExpanded() && isCut()) {
            setExpanded(true);
            if (comment != null) comment.setStatus(StatusType.STATUS_EXPAND);
        } else if (contentClickListener != null) {
            contentClickListener.onClick();
        }
    }

    public void setOnContentClickListener(OnContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public interface OnContentClickListener {
        void onClick();
    }
}
