/*
 * Makes a tappable span of text that is always underlined and is recoloured from a hex string when
 * one is given. Each tap is passed to a callback, a one-method interface nested here.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class ColorClickableSpan extends ClickableSpan {
   private String colorHex ;
   private Context context ;
   private OnSpanClickListener listener;

    public ColorClickableSpan(Context context,String colorHex,OnSpanClickListener listener) {
         this.colorHex = colorHex ;
         this.context = context ;
         this.listener = listener ;
    }

    @Override
    public void onClick(@NonNull View widget) {
         // The listener is called with no null check, so every span must be built with a non-null
         // listener.
         listener.onSpanClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
        // With a null colorHex the paint keeps whatever colour the text view supplied. A malformed
        // string makes Color.parseColor throw when the span is drawn.
        if (colorHex!=null) {
            ds.setColor(Color.parseColor(colorHex));
        }
    }


    public interface OnSpanClickListener {
        void onSpanClick();
    }

}
