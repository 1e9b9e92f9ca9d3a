/*
 * Feeds a ViewPager2 with fragment instances and their tab titles, kept in two parallel lists that
 * addFragment fills in page order.
 */
package com.galnezo.dub.ui.actui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

// 适配器：用于管理 ViewPager2 的页面
public class TabFragmentAdapter extends FragmentStateAdapter {

    /**
     * fragments and titles share indexes; addFragment is their only writer, so index i in one
     * always matches index i in the other.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    // 添加 Fragment
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    // 获取对应位置的标题
    public String getTitle(int position) {
        return titles.get(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance, not a new one, for each position.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
