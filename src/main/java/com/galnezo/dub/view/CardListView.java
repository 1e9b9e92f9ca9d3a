/*
 * A layout view that inflates a single RecyclerView and, once setData supplies a tab config with a
 * category name and id, picks the list's adapter and layout manager from the config's gdef code.
 * setData stores all three values before calling bindAdapter, so each adapter is built with the
 * current category. Calling setData again replaces both the adapter and the layout manager.
 */
package com.galnezo.dub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.TabConfigBean;
import com.galnezo.dub.ui.adapter.ColorCardAdapter;
import com.galnezo.dub.ui.adapter.PlayerAdapter;
import com.galnezo.dub.ui.adapter.SongAdapter;
import com.galnezo.dub.ui.adapter.SongListAdapter;
import com.galnezo.dub.ui.adapter.SongListAdapter2;

public class CardListView extends RelativeLayout {

    private RecyclerView recyclerView;
    private TabConfigBean config;
    private String categoryId;
    private String categoryName;

    public CardListView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Both constructors end up here, so the inner RecyclerView exists before any setData call.
     */
    public CardListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this layout (third argument true) makes the inflated content a child of
        // this view, which is what lets findViewById on the next line find the list.
        LayoutInflater.from(context).inflate(R.layout.trapcopyrightsvn, this, true);
        recyclerView = findViewById(R.id.btn_aAB6);

    }

    // gdef 决定列表的适配器和布局方式
    private void bindAdapter() {

        // Before setData has run, or if the layout has no list, binding is skipped and the list
        // keeps whatever adapter it had.
        if (config == null || recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = null;
        // Each code pairs an adapter with a layout: 1, 3 and 4 give a one-row horizontal list, 2 a
        // vertical grid of two columns, and 0 a horizontal grid of three rows. For example, gdef
        // "0" fills each column with three items and scrolls sideways. Because this is a switch on
        // a String, a null gdef throws NullPointerException.
        switch (config.gdef) {
            case "1":

                adapter = new SongListAdapter(config, categoryId, categoryName);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);

                break;
            case "3":
                adapter = new PlayerAdapter(config, categoryId, categoryName);
                layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);

                break;
            case "2":
                adapter = new ColorCardAdapter(config, categoryId, categoryName);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);

                break;
            case "4":

                adapter = new SongListAdapter2(config, categoryId, categoryName);
                layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);

                break;

            case "0":
                adapter = new SongAdapter(config, categoryId, categoryName);
                gridLayoutManager = new GridLayoutManager(getContext(), 3);
                gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(gridLayoutManager);

                break;
            // An unknown code leaves adapter null, so the list keeps its previous adapter and its
            // previous layout manager.
            default:
                break;

        }

        if (adapter != null) {
            recyclerView.setAdapter(adapter);

        }
    }

    /**
     * The parameter order is name before id, while the adapter constructors take id before name.
     */
    public void setData(TabConfigBean bgabean, String name, String id) {

        this.config = bgabean;
        this.categoryId = id;
        this.categoryName = name;
        bindAdapter();

    }


}
