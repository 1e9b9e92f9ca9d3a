/*
 * Builds a popup on BasePopup with a title, a loading bar and a three-column grid of page items,
 * full screen width and content height, with the dim overlay only in portrait. Views are bound in
 * initViews, which BasePopup's constructor calls before this constructor continues, and setupView
 * then sets the title and the adapter. The loading bar stays visible until setItems supplies data;
 * setItems hides it and refreshes the adapter. Confirm calls the registered CloseListener and then
 * dismisses; cancel only dismisses.
 */
package com.galnezo.dub.ui.popwindow;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.PageDataBean;
import com.galnezo.dub.ui.adapter.MovieGridAdapter3;
import com.galnezo.dub.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ListPopup extends BasePopup {
    private RecyclerView gridList;
    private TextView titleView;
    private ProgressBar loadingBar;
    MovieGridAdapter3 adapter;
    /**
     * The field initializer runs after BasePopup's constructor, which is fine because no hook
     * touches items; setItems later replaces the field with the caller's list.
     */
    private List<PageDataBean.DataBeanX.DataBean.ItemBean> items = new ArrayList<>();
    private String title;

    private ImageView confirmButton;
    private ImageView cancelButton;
    /**
     * Called by the confirm button before the popup dismisses; may be null.
     */
    private CloseListener sharePopup;

    private PositionListener tipDialog;

    public ListPopup(FragmentActivity activity, String title) {
        super(activity);
        this.title = title;
        setupView(activity);
    }

    private void setupView(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        titleView.setText(title);
        loadingBar.setVisibility(View.VISIBLE);
        gridList.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new MovieGridAdapter3(activity);
        adapter.setOnFavoriteListener(tipDialog);
        gridList.setAdapter(adapter);
    }

    public interface PositionListener {
        void onPosition(int pos);
    }

    public interface CloseListener {
        void onClick();
    }

    @Override
    protected void bindEvents() {
        // dismiss here is BasePopup's, so the overlay is removed as well.
        cancelButton.setOnClickListener(v -> ListPopup.this.dismiss());
        confirmButton.setOnClickListener(v -> {
            if (sharePopup != null) {
                sharePopup.onClick();
            }
            // The callback runs first, so it sees the popup still showing.
            ListPopup.this.dismiss();
        });
    }

    @Override
    protected View createContentView() {
        // With a null root the layout's own root layout params are dropped; the size comes from
        // getContentWidth and getContentHeight instead.
        View view = LayoutInflater.from(activity).inflate(R.layout.drumarchiveformt, null, false);
        return view;
    }

    @Override
    protected int getContentHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initViews(View view) {
        gridList = view.findViewById(R.id.iv_aHm1);
        loadingBar = view.findViewById(R.id.fl_afG0);
        titleView = view.findViewById(R.id.fl_aJm7);
        confirmButton = view.findViewById(R.id.btn_aLu7);
        cancelButton = view.findViewById(R.id.sa_aeZ6);
    }

    @Override
    protected boolean needsOverlay() {
        Configuration config = activity.getResources().getConfiguration();
        // Portrait gets the overlay; landscape and an undefined orientation do not.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int getContentWidth() {
        return DeviceUtils.getScreenWidth(activity);
    }

    public void refreshAdapter() {
        // Nothing happens until setupView has created the adapter, or if setItems was given null.
        if (adapter != null && items != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    public void setItems(List<PageDataBean.DataBeanX.DataBean.ItemBean> items) {
        this.items = items;
        if (loadingBar != null) {
            // The bar is hidden even when the list is empty or null.
            loadingBar.setVisibility(View.GONE);
        }
        refreshAdapter();
    }

    public void setSharePopup(CloseListener sharePopup) {
        this.sharePopup = sharePopup;
    }

    public void setTipDialog(PositionListener tipDialog) {
        this.tipDialog = tipDialog;
    }
}
