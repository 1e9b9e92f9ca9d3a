/*
 * Supplies fragments and tab titles to a view pager from two parallel collections, with titles[i]
 * naming fragments.get(i).
 */
package com.galnezo.dub.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter2 extends FragmentPagerAdapter {
    String[] titles;
    ArrayList<Fragment> fragments;

    /**
     * Leaves both collections null, so the pager shows no pages until setData is called; only this
     * constructor asks for resume-only-current behavior.
     */
    public TabPagerAdapter2(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public TabPagerAdapter2(FragmentManager fm, ArrayList<Fragment> list, String[] arr) {
        super(fm);
        fragments = list;
        titles = arr;
    }

    public void setData(ArrayList<Fragment> frags, String[] strs) {
        fragments = frags;
        titles = strs;
        notifyDataSetChanged();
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
    public CharSequence getPageTitle(int position) {
        if (titles == null) {
            return "";
        }
        // titles must hold at least as many entries as fragments, or this index throws.
        return titles[position];
    }
}
