/*
 * Shows the play history held by PlaybackTaskManager in a three-column grid and lets the user
 * select entries and remove them. onCreateView inflates the layout and binds the views.
 * onActivityCreated then runs setupViews, which creates the list, the adapter and the listeners,
 * and then reloadBeans, which fills the adapter. That order is required because reloadBeans uses
 * the list and adapter that setupViews creates. Selection state lives in each PlayHistoryBean's
 * isSelect flag, which the select-all button, the adapter listener and the action button all read
 * or write. setEditMode switches the adapter's select mode and shows or hides the bottom bar that
 * holds both buttons.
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
import com.galnezo.dub.dservice.mservice.PlaybackTaskManager;
import com.galnezo.dub.mvc.fragment.BaseFragment;
import com.galnezo.dub.ui.adapter.PlayRecordListAdapter;
import com.galnezo.dub.util.ConfigHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录 管理界面
 */
public class ItemSelectFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private PlayRecordListAdapter adapter;
    private int pageIndex = 1;
    private int pageSize = 30;
    /**
     * The fragment's own list that is handed to the adapter. It is created in setupViews, so
     * calling reloadBeans before setupViews would throw a NullPointerException.
     */
    private List<PlayHistoryBean> beans;
    private TextView selectAllButton;
    private TextView actionButton;
    private LinearLayout bottomLayout;

    protected void onViewInflated(View view) {

    }

    protected void bindViews(View root) {
        recyclerView = root.findViewById(R.id.iv_aHm1);
        selectAllButton = root.findViewById(R.id.rv_aGb1);
        actionButton = root.findViewById(R.id.btn_aBU9);
        bottomLayout = root.findViewById(R.id.ll_aiu4);
    }

    /**
     * Dereferences adapter, so it must only be called after setupViews. The isSelect flag of every
     * item is cleared on each mode change, in either direction, so edit mode always starts with
     * nothing selected. The select-all label is reset to string 540, the same label shown while
     * some items are unselected.
     */
    public void setEditMode(boolean isEdit) {
        List<PlayHistoryBean> beans_old = adapter.getItems();
        adapter.setSelectMode(isEdit);
        if (beans_old != null && beans_old.size() > 0) {
            for (PlayHistoryBean t : beans_old) {
                t.isSelect = false;
            }
            // The redraw runs only when there are items to clear.
            adapter.notifyDataSetChanged();
        }
        selectAllButton.setText(ConfigHelper.getInstance().getStringByIndex(540));
        if (isEdit) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Goes back to the first page and rebuilds the grid from the current watch history.
     */
    public void resetPage() {
        pageIndex = 1;
        reloadBeans();
    }

    private void setupViews() {
        selectAllButton.setText(ConfigHelper.getInstance().getStringByIndex(540));
        actionButton.setText(ConfigHelper.getInstance().getStringByIndex(661));
        beans = new ArrayList<>();
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(300);
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new PlayRecordListAdapter(activity);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PlayRecordListAdapter.SelectListener() {
            // The label changes only when the adapter reports isAll as true and the list is
            // non-empty. If any item is still unselected, the label stays at string 540; otherwise
            // it takes the text returned by ConfigHelper.decryptAesEcb.
            @Override
            public void onSelectModeChanged(boolean isAll) {
                if (isAll) {
                    List<PlayHistoryBean> beans_old = adapter.getItems();
                    boolean hasNoSelectItems = false;
                    if (beans_old != null && beans_old.size() > 0) {
                        for (PlayHistoryBean t : beans_old) {
                            if (!t.isSelect) {
                                hasNoSelectItems = true;
                            }
                        }
                        if (hasNoSelectItems) {
                            selectAllButton.setText(ConfigHelper.getInstance().getStringByIndex(540));
                        } else {
                            selectAllButton.setText(ConfigHelper.decryptAesEcb("", ""));
                        }
                    }
                }
            }
        });

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<PlayHistoryBean> beans_old = adapter.getItems();
                boolean hasNoSelectItems = false;
                if (beans_old != null && beans_old.size() > 0) {
                    //是否有没有选中的Item
                    for (PlayHistoryBean t : beans_old) {
                        if (!t.isSelect) {
                            hasNoSelectItems = true;
                        }
                    }
                    if (hasNoSelectItems) {
                        for (PlayHistoryBean t : beans_old) {
                            t.isSelect = true;
                        }
                        adapter.notifyDataSetChanged();
                        selectAllButton.setText(ConfigHelper.getInstance().getStringByIndex(246));
                    } else {
                        for (PlayHistoryBean t : beans_old) {
                            t.isSelect = false;
                        }
                        adapter.notifyDataSetChanged();
                        selectAllButton.setText(ConfigHelper.getInstance().getStringByIndex(540));
                    }
                }
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<PlayHistoryBean> beans_old = adapter.getItems();
                if (beans_old != null && beans_old.size() > 0) {
                    ArrayList<PlayHistoryBean> waitRemoveItems = new ArrayList<>();
                    for (PlayHistoryBean t : beans_old) {
                        if (t.isSelect) {
                            waitRemoveItems.add(t);
                        }
                    }
                    PlaybackTaskManager.getInstance().removeHistory(waitRemoveItems, true);
                }
                if (PlaybackTaskManager.getInstance().getWatchHistory().size() < 1) {
                    getActivity().finish();
                } else {
                    reloadBeans();
                }
            }
        });

    }

    /**
     * Replaces the contents of beans rather than the list object, so the adapter always receives
     * the same list instance. The history entries are copied into the fragment's own ArrayList.
     */
    private void reloadBeans() {
        beans.clear();
        ArrayList<PlayHistoryBean> data = PlaybackTaskManager.getInstance().getWatchHistory();
        beans.addAll(data);
        refreshAdapter();
    }

    private void refreshAdapter() {
        adapter.setItems(beans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // onCreateView has already bound the views by this point, so setupViews can configure them
        // before reloadBeans fills the adapter.
        super.onActivityCreated(savedInstanceState);
        setupViews();
        reloadBeans();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.rootmaximumchrt, container, false);
        bindViews(root);
        onViewInflated(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static ItemSelectFragment newInstance(String url) {
        Bundle args = new Bundle();
        // The url is stored under the key returned by ConfigHelper.decryptAesEcb.
        args.putString(ConfigHelper.decryptAesEcb("", ""), url);
        ItemSelectFragment fragment = new ItemSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }


}
