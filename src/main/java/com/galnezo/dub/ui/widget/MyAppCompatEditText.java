/*
 * Text field that turns the back key into a callback and can insert emoji codes drawn as images;
 * the code stays in the text while the span decides how it looks.
 */
package com.galnezo.dub.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;

import com.galnezo.dub.util.DisplayUtils;
import com.galnezo.dub.util.TextHelper;

/**
 * Comment input: reports the back key to its BackListener and inserts emoji codes shown as images.
 */
public class MyAppCompatEditText extends AppCompatEditText {

    private BackListener backListener;

    public MyAppCompatEditText(Context context) {
        super(context);
    }

    public MyAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up of back is taken, and only when a BackListener is set; the key-down and
        // every other key go on to the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
            backListener.onBack();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /** Inserts the emoji code at the cursor, drawn with the drawable res at the 25dp size TextHelper uses. */
    public void insertEmoji(String code, int res) {
        Drawable drawable = AppCompatResources.getDrawable(getContext(), res);
        int size = DisplayUtils.dpToPx(getContext(), 25f);
        drawable.setBounds(0, 0, size, size);
        SpannableString emoji = new SpannableString(code);
        emoji.setSpan(new TextHelper.CenteredImageSpan(drawable), 0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = getText();
        // Selection ends are -1 when the field has none, so they are clamped to 0, which then
        // inserts at the start.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        // The ends are ordered because a backward selection has start after end, for example start
        // 5 and end 2 becomes a replace of 2 to 5.
        text.replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    public interface BackListener {
        void onBack();
    }
}
