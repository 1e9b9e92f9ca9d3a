/*
 * Pages through a list of fragments with matching titles, and only the visible page is resumed.
 * setFragmentsAndTitles swaps both arrays and refreshes the pager. Because getItemPosition always
 * returns POSITION_NONE, the pager rebuilds every page after each refresh instead of keeping the
 * old fragments.
 */
package com.galnezo.dub.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {
    ArrayList<Fragment> fragments;
    String[] titles;

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

    }

    //初始化
    public void setFragmentsAndTitles(ArrayList<Fragment> fragments,
                                      String[] titles) {
        // Both arrays are held by reference, and titles is indexed by the same position as
        // fragments.
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The pager shows no pages until setFragmentsAndTitles has been called.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to an empty title when no titles array is set.
        return titles == null ? "" : titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
