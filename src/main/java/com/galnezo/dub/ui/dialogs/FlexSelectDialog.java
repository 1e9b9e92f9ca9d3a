/*
 * A full-screen dialog that lists the flex items in a three-column grid and passes the tapped
 * position to an OnFlexSelectListener. The grid's adapter is built in show, not in bindData. Every
 * show therefore makes a new FlexSelectAdapter from the same list and attaches a fresh click
 * handler. Picking an item does not close the dialog; two views and outside taps do.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.ui.adapter.FlexSelectAdapter;
import com.galnezo.dub.util.DeviceUtils;

import java.util.List;

public class FlexSelectDialog extends BaseDialog{
    /**
     * Held by reference and read when show builds the adapter, so changes made to the list before
     * show appear in the grid.
     */
    private List<AppConfigBean.DataBean.FlexBean> flexItems;

    private RecyclerView recyclerView;

    private OnFlexSelectListener listener;

    private FlexSelectAdapter adapter;

    public FlexSelectDialog(Activity context,
                            List<AppConfigBean.DataBean.FlexBean> flexItems,
                            OnFlexSelectListener listener) {
        super(context, R.style.NoBackGroundDialog2);
        this.listener = listener;
        this.flexItems = flexItems;
    }

    @Override
    protected void initListeners() {

        // Both views close the dialog without notifying the listener.
        findViewById(R.id.btn_aLu7).setOnClickListener(v -> dismissDialog());

        findViewById(R.id.fl_aHt6).setOnClickListener(v -> dismissDialog());
    }

    @Override
    protected void findViews() {
        recyclerView = findViewById(R.id.sp_ant9);


    }

    @Override
    public int getLayoutId() {
        return R.layout.givealthoughwdth;
    }

    @Override
    public void bindData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
    }

    public void dismissDialog() {
        dismiss();
    }


    @Override
    public void show() {
        // While the host activity is finishing, nothing is shown and the grid is not built.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is sized to the full screen width and height in pixels.
        lp.width = DeviceUtils.getScreenWidth(context);
        lp.height = DeviceUtils.getScreenHeight(context);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        // Runs after super.show(), which creates the dialog on its first call. A new adapter
        // replaces the old one on each show.
        adapter = new FlexSelectAdapter(context, flexItems);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);

        // Passes on only the position; the dialog stays open, so the listener must dismiss it if
        // needed.
        adapter.setOnItemClickListener((i, titleBean, view) -> {
            if (listener != null) {
                listener.onFlexSelected(i);
            }
        });
    }
    public interface OnFlexSelectListener {
        void onFlexSelected(int index);
    }
}
