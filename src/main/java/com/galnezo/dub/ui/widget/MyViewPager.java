/*
 * ViewPager that can also be driven by a ViewPagerAdapter, which is not a PagerAdapter, by
 * wrapping it in one.
 */
package com.galnezo.dub.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Plain ViewPager; MyViewPager.OnPageChangeListener and MyViewPager.PageTransformer are the
 * ViewPager types. It also takes the app's own ViewPagerAdapter pages.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final ViewPagerAdapter adapter) {
        // Each PagerAdapter method is forwarded one-to-one to the given adapter, so page creation,
        // removal, positions and widths all come from it.
        final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return adapter.isViewFromObject(view, object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                return adapter.instantiateItem(container, position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                adapter.destroyItem(container, position, object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return adapter.getItemPosition(object);
            }

            @Override
            public float getPageWidth(int position) {
                return adapter.getPageWidth(position);
            }
        };
        // Changes the given adapter announces through this observer become notifyDataSetChanged on
        // the wrapper, which makes the pager re-read getCount and getItemPosition for its pages.
        adapter.setViewPagerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                pagerAdapter.notifyDataSetChanged();
            }
        });
        // The wrapper is handed to the standard ViewPager.setAdapter; the PagerAdapter overload is
        // still there for callers.
        setAdapter(pagerAdapter);
    }
}
