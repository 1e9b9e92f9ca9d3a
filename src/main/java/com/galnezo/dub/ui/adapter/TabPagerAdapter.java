/*
 * Feeds a fixed list of fragments and their tab titles to a ViewPager. It reports a count of 0
 * when no fragment list is given, and titles by position. Fragment identity comes from each
 * fragment's hashCode.
 */
package com.galnezo.dub.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragments;
    List<String> titles;

    /**
     * Keeps the caller's lists by reference; titles is indexed by the same position as fragments.
     */
    public TabPagerAdapter(@NonNull FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {

        // FragmentPagerAdapter uses this id to tag and look up existing fragments, so two pages
        // with the same fragment hashCode would share a tag.
        return getItem(position).hashCode();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null) {
            return "";
        }
        // titles must have an entry for every fragment position, or get throws
        // IndexOutOfBoundsException.
        return titles.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }
}
