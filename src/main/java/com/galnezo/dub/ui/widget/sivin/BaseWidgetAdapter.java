/*
 * PagerAdapter over a list in which each page is a view inflated from one layout and filled by the
 * subclass's bindView; the same subclass also styles the banner title for an item.
 */
package com.galnezo.dub.ui.widget.sivin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galnezo.dub.R;

import java.util.List;

/**
 * Pages of a MyRelativeLayout banner: each page is inflated from R.layout.widget_banner_item and
 * filled by bindView; styleTitle fills the banner's title line for the current page.
 */
public abstract class BaseWidgetAdapter<T> extends PagerAdapter {

    private final List<T> data;

    public BaseWidgetAdapter(List<T> data) {
        this.data = data;
    }

    protected abstract void styleTitle(TextView titleView, T data);

    public abstract void bindView(View convertView, T data);

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching so bindView fills it first; the explicit addView then puts it
        // in the pager, and destroyItem removes that same view.
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.widget_banner_item, container, false);
        bindView(page, data.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
