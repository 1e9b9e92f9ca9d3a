/*
 * Supplies BannerPagerAdapter with item views inflated from treesqr. The image options show the
 * same drawable while loading and on error.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.galnezo.dub.R;

public class TreeAdapter extends BannerPagerAdapter {

    private LayoutInflater inflater;

    public TreeAdapter(Context context, String bannerLocation) {
        super(context, new RequestOptions().error(R.drawable.herecapturers).placeholder(R.drawable.herecapturers), bannerLocation);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createItemView() {
        return inflater.inflate(R.layout.treesqr, null);
    }
}
