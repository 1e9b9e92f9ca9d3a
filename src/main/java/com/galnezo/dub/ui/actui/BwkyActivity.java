package com.galnezo.dub.ui.actui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.galnezo.dub.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Host of the journey tracker: the journey list and the statistics, one tab each. The list's
 * banner slot is in its own layout.
 */
public class BwkyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bwky);
        TabLayout tabLayout = findViewById(R.id.bwky_tabs);
        ViewPager2 viewPager = findViewById(R.id.bwky_pager);
        TabFragmentAdapter adapter = new TabFragmentAdapter(this);
        adapter.addFragment(new JourneyListFragment(), "Journey");
        adapter.addFragment(new JourneyStatsFragment(), "Statistics");
        viewPager.setAdapter(adapter);
        // Pages are switched by the tabs only, so the horizontal lists and charts keep their swipes.
        viewPager.setUserInputEnabled(false);
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(adapter.getTitle(position))).attach();
        // The tracker's foreground service: it posts its notification as soon as it is created.
        ContextCompat.startForegroundService(this, new Intent(this, JourneyService.class));
    }
}
