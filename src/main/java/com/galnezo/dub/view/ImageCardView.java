/*
 * An AppCompatImageView that adds nothing: its two constructors pass straight to the parent.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageCardView extends AppCompatImageView {

    public ImageCardView(Context context) {
        super(context);
    }

    public ImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
