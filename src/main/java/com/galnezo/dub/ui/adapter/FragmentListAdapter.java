/*
 * Feeds a ViewPager2 from three parallel lists supplied by the caller: fragments, titles and item
 * ids. Every mutator changes all three at the same index so they stay aligned. The lists are used
 * as given, not copied, so they must be mutable, and changes the caller makes to them show up
 * here. ViewPager2 uses getItemId and containsItem to match saved fragments to pages, so each page
 * needs a distinct id.
 */
package com.galnezo.dub.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FragmentListAdapter extends FragmentStateAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    private List<Long> itemIds;
    /**
     * Supplies ids for appendFragment only. It starts at 0, so the first generated id is 1, and it
     * does not take account of ids passed to the constructor or addFragment.
     */
    private AtomicLong idGenerator = new AtomicLong(0);

    public FragmentListAdapter(@NonNull Fragment fragment, List<Fragment> fragments, List<String> titles, List<Long> ids) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
        this.itemIds = ids;
    }

    private long nextId() {
        return idGenerator.incrementAndGet();
    }

    public FragmentListAdapter addFragment(int index, Fragment fragment, String title, long id) {
        // index may equal the size, which appends. A null fragment or an out-of-range index leaves
        // all three lists unchanged.
        if (fragment != null && index >= 0 && index <= fragments.size()) {
            fragments.add(index, fragment);
            titles.add(index, title);
            itemIds.add(index, id);
            notifyDataSetChanged();
        }
        return this;
    }

    public FragmentListAdapter appendFragment(Fragment fragment, String title) {
        // Unlike addFragment, appending does not call notifyDataSetChanged, so the caller must
        // notify after appending.
        if (fragment != null) {
            fragments.add(fragment);
            titles.add(title);
            itemIds.add(nextId());
        }
        return this;
    }

    public void clear() {
        fragments.clear();
        titles.clear();
        itemIds.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean containsItem(long itemId) {
        return itemIds.contains(itemId);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the stored instance instead of building a new fragment.
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return itemIds.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public FragmentListAdapter removeFragment(int index) {
        // Removes the same index from all three lists to keep them aligned. An out-of-range index
        // is ignored.
        if (index >= 0 && index < fragments.size()) {
            fragments.remove(index);
            titles.remove(index);
            itemIds.remove(index);
            notifyDataSetChanged();
        }
        return this;
    }

    public FragmentListAdapter clearAll() {
        fragments.clear();
        titles.clear();
        itemIds.clear();
        notifyDataSetChanged();
        return this;
    }
}
