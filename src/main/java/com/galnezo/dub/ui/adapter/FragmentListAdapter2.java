/*
 * Feeds a pager from a list of fragments kept by reference, so the page count and each page come
 * straight from that list; a position outside it throws from List.get.
 */
package com.galnezo.dub.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment列表适配器2
 */
public class FragmentListAdapter2 extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListAdapter2(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
