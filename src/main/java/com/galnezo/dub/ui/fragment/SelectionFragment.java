/*
 * Lists recent play history from MovieRecordManager in a three-column grid and lets the user pick
 * entries and delete them. onCreateView binds the views, then onActivityCreated wires the buttons
 * and loads the list; that order matters because reloadItems writes into the list that setupViews
 * creates. setSelectionMode, called from outside, shows the bottom bar and clears the picks. The
 * select-all button toggles between all and none, and the confirm button deletes the picked
 * entries, then reloads the grid or closes the activity when no history is left.
 */
package com.galnezo.dub.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PlayHistoryBean;
import com.galnezo.dub.dservice.mservice.MovieRecordManager;
import com.galnezo.dub.mvc.fragment.BaseFragment;
import com.galnezo.dub.ui.adapter.MovieListAdapter4;
import com.galnezo.dub.util.ConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectionFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private MovieListAdapter4 adapter;
    /**
     * Backing list handed to the adapter; reloadItems clears it and refills it from
     * MovieRecordManager.
     */
    private List<PlayHistoryBean> items;
    private int page = 1;
    private int pageSize = 30;

    private TextView selectAllButton, confirmButton;
    private LinearLayout bottomBar;

    private void setupViews() {
        selectAllButton.setText(ConfigHelper.getInstance().getStringByIndex(540));
        confirmButton.setText(ConfigHelper.getInstance().getStringByIndex(661));

        items = new ArrayList<>();

        // The grid is kept out of focus and out of nested scrolling, keeps up to 300 bound
        // off-screen rows, and uses its own recycled view pool rather than a shared one.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(300);
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MovieListAdapter4(activity);
        recyclerView.setAdapter(adapter);

        // When selection mode turns on, the select-all label shows string 540 if any item is
        // unpicked and string 246 when every item is picked; for example, two of three picked
        // gives 540. An empty list leaves the label as it is.
        adapter.setModeListener(new MovieListAdapter4.OnSelectionModeListener() {
            @Override
            public void onSelectModeChanged(boolean isEnable) {
                if (isEnable) {
                    boolean isChanged = false;
                    List<PlayHistoryBean> items = adapter.getItems();
                    if (items != null && items.size() > 0) {
                        for (PlayHistoryBean item : items) {
                            if (!item.isSelect) {
                                isChanged = true;
                            }
                        }

                        if (isChanged) {
                            selectAllButton.setText(ConfigHelper.getInstance().getStringByIndex(540));
                        } else {
                            selectAllButton.setText(ConfigHelper.getInstance().getStringByIndex(246));
                        }
                    }
                }
            }
        });

        // Toggles between all and none. If any item is unpicked, every item gets picked and the
        // label switches to string 246; only when all are already picked does it clear them and go
        // back to string 540.
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChanged = false;
                List<PlayHistoryBean> items = adapter.getItems();
                if (items != null && items.size() > 0) {
                    for (PlayHistoryBean item : items) {
                        if (!item.isSelect) {
                            isChanged = true;
                        }
                    }

                    if (isChanged) {
                        for (PlayHistoryBean item : items) {
                            item.isSelect = true;
                        }
                        adapter.notifyDataSetChanged();
                        selectAllButton.setText(ConfigHelper.getInstance().getStringByIndex(246));
                    } else {
                        for (PlayHistoryBean item : items) {
                            item.isSelect = false;
                        }
                        adapter.notifyDataSetChanged();
                        selectAllButton.setText(ConfigHelper.getInstance().getStringByIndex(540));
                    }
                }
            }
        });

        // Passes the picked entries to deleteRecentPlay, which is called even when none are
        // picked, then rereads the history. An empty history finishes the host activity; otherwise
        // the grid reloads.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<PlayHistoryBean> items = adapter.getItems();
                if (items != null && items.size() > 0) {
                    ArrayList<PlayHistoryBean> datas = new ArrayList<>();
                    for (PlayHistoryBean item : items) {
                        if (item.isSelect) {
                            datas.add(item);
                        }
                    }

                    MovieRecordManager.getInstance().deleteRecentPlay(datas, true);
                }

                List<PlayHistoryBean> entities = MovieRecordManager.getInstance().getRecentPlay();
                if (entities.size() < 1) {
                    getActivity().finish();
                } else {
                    reloadItems();
                }
            }
        });
    }

    /**
     * Rebuilds the grid from the current recent-play list; items must already exist, so this
     * cannot run before setupViews.
     */
    private void reloadItems() {
        items.clear();
        List<PlayHistoryBean> entities = MovieRecordManager.getInstance().getRecentPlay();
        items.addAll(entities);
        refreshAdapter();
    }

    /**
     * Stores the title in the arguments under a key from ConfigHelper.decryptAesEcb.
     */
    public static SelectionFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(ConfigHelper.decryptAesEcb("",""), title);
        SelectionFragment fragment = new SelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshAdapter() {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
    }

    /**
     * Sets page back to 1 and reloads the whole list.
     */
    public void resetAndReload() {
        page = 1;
        reloadItems();
    }

    @Override
    public void initData() {

    }

    protected void onExtraViewsCreated(View view) {

    }

    protected void bindViews(View view) {
        recyclerView = view.findViewById(R.id.iv_aHm1);
        selectAllButton = view.findViewById(R.id.rv_aGb1);
        confirmButton = view.findViewById(R.id.btn_aBU9);
        bottomBar = view.findViewById(R.id.ll_aiu4);
    }

    /**
     * Switches the adapter's selection mode and clears every pick, whether the mode turns on or
     * off. It also resets the select-all label to string 540 and shows the bottom bar only while
     * the mode is on. It needs setupViews to have run, since it uses adapter.
     */
    public void setSelectionMode(boolean isEnable) {
        List<PlayHistoryBean> items = adapter.getItems();

        adapter.setSelectMode(isEnable);
        if (items != null && items.size() > 0) {
            for (PlayHistoryBean item : items) {
                item.isSelect = false;
            }
            adapter.notifyDataSetChanged();
        }

        selectAllButton.setText(ConfigHelper.getInstance().getStringByIndex(540));

        if (isEnable) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupViews must run first because it creates adapter and items, which reloadItems uses.
        setupViews();

        reloadItems();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound here so they exist before onActivityCreated wires them.
        View view = inflater.inflate(R.layout.rootmaximumchrt, container, false);
        bindViews(view);
        onExtraViewsCreated(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
