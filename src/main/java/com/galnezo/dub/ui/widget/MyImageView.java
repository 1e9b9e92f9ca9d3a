/*
 * Loads this view's image through BitmapLoader from a key built by StringUtils, using either a URL
 * or a resource id. It remembers the last resource id so that reloadDrawable can load it again.
 */
package com.galnezo.dub.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.StringUtils;

public class MyImageView extends AppCompatImageView {

    /**
     * 0 means no resource id has been set, and reloadDrawable then does nothing.
     */
    private int drawableRes = 0;

    public MyImageView(Context context) {
        super(context);
    }
    public MyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public MyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void reloadDrawable(){
        if(drawableRes != 0){
            BitmapLoader.loadUrlIntoView(MyImageView.this, StringUtils.makeKey(drawableRes));
        }
    }

    /**
     * This path does not change drawableRes. A later reloadDrawable therefore loads the last
     * resource id, not this URL.
     */
    public void setMyImageDrawable(String url) {
        BitmapLoader.loadUrlIntoView(MyImageView.this,StringUtils.getPrefKey(url));
    }

    public void setMyImageDrawable(int resId) {
        drawableRes = resId;
        BitmapLoader.loadUrlIntoView(MyImageView.this, StringUtils.makeKey(resId));
    }

}
