package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.GroupPageBean;
import com.galnezo.dub.ui.adapter.CoverCardAdapter;
import com.galnezo.dub.ui.adapter.ItemActionListener;
import com.galnezo.dub.util.EventReporter;

import com.galnezo.dub.util.DisplayUtils;

/**
 * SideSheetDialog class represents a dialog displayed on the side of the screen.
 * It contains two lists of items and allows interaction with them.
 */
public class SideSheetDialog extends BaseDialog {

    // Side panel, cancel button, and two lists of items
    private RelativeLayout closeButton;
    private RelativeLayout sidePanel;
    private RecyclerView alsRecycler; // ALS list
    private RecyclerView mlsRecycler; // MLS list
    private TextView alsTitle; // ALS title
    private TextView mlsTitle; // MLS title

    // Actual data for lists and adapters
    private CoverCardAdapter alsAdapter; // ALS list adapter
    private CoverCardAdapter mlsAdapter; // MLS list adapter
    private GroupPageBean data; // Actual data
    private ItemActionListener listener; // Callback for list actions
    private String kind; // Type of interface displayed; "3" shows the side panel
    private String extra; // Extra value kept by the dialog

    /**
     * Constructor for SideSheetDialog.
     *
     * @param kind    The type of interface displayed where the dialog is triggered
     * @param context The context of the activity
     * @param data    The actual data for lists and adapters
     * @param extra   Extra value kept by the dialog
     * @param listener Callback for list actions
     */
    public SideSheetDialog(String kind, Activity context, GroupPageBean data, String extra, ItemActionListener listener) {
        super(context, R.style.right_to_left2);
        this.listener = listener;
        this.data = data;
        this.kind = kind;
        this.extra = extra;
    }

    /**
     * Dismisses the dialog and performs necessary actions such as reporting and notifying the listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Report usage
        EventReporter.reportFourFields(kind + "", "4", "", "");
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Initializes listeners for the dialog's views.
     */
    @Override
    protected void initListeners() {
        SideSheetDialog dialog = this;
        findViewById(R.id.iv_aKG1).setOnClickListener(view -> dialog.onCloseClicked());
        findViewById(R.id.ll_ajs7).setOnClickListener(view -> dialog.onPanelClicked());
    }

    /**
     * Finds and assigns views from the layout to their respective fields.
     */
    @Override
    protected void findViews() {
        alsRecycler = findViewById(R.id.sa_alL6);
        mlsRecycler = findViewById(R.id.sp_all5);
        alsTitle = findViewById(R.id.sa_ajd6);
        mlsTitle = findViewById(R.id.fl_ajD8);
        closeButton = findViewById(R.id.iv_aKG1);
        sidePanel = findViewById(R.id.ll_ajs7);
    }

    /**
     * Gets the layout ID for the dialog.
     *
     * @return The layout ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.timeseparateoccpy;
    }

    /**
     * Binds data to the dialog.
     */
    @Override
    public void bindData() {
        // Not used in this implementation
    }

    /**
     * Called when the dialog is first created.
     *
     * @param savedInstanceState The saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayoutManager alsLayoutManager = new LinearLayoutManager(context);
        alsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        LinearLayoutManager mlsLayoutManager = new LinearLayoutManager(context);
        mlsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        alsRecycler.setLayoutManager(alsLayoutManager);
        mlsRecycler.setLayoutManager(mlsLayoutManager);

        alsAdapter = new CoverCardAdapter((Activity) context, 0, listener);
        alsAdapter.setItems(data.als);
        alsRecycler.setAdapter(alsAdapter);

        mlsAdapter = new CoverCardAdapter((Activity) context, 1, listener);
        mlsAdapter.setItems(data.mls);
        mlsRecycler.setAdapter(mlsAdapter);

        // Set the font size for both titles
        float tabFontSize = context.getResources().getDimension(R.dimen.sp_16);
        alsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabFontSize);
        mlsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabFontSize);

        alsTitle.setText(data.atitle);
        mlsTitle.setText(data.mtitle);
    }

    /**
     * Expands the dialog to full width and hides the side panel.
     */
    public void expandAndHidePanel() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        sidePanel.setVisibility(View.GONE);
        if (listener != null) {
            listener.onAction(2, null);
        }
    }

    /**
     * Handles the click event on the close button.
     */
    public void onCloseClicked() {
        this.dismiss();
    }

    /**
     * Handles the click event on the side panel.
     */
    public void onPanelClicked() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        sidePanel.setVisibility(View.GONE);
        if (listener != null) {
            listener.onAction(2, null);
        }
    }

    /**
     * Shows the dialog.
     */
    @Override
    public void show() {
        if (((Activity) context).isFinishing()) return;

        super.show();

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        if (TextUtils.equals(kind, "3")) {
            layoutParams.width = DisplayUtils.getScreenWidth(context) / 5 * 2;
            sidePanel.setVisibility(View.VISIBLE);
        }  else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            sidePanel.setVisibility(View.GONE);
        }

        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.END);
        setCanceledOnTouchOutside(false);
        window.setAttributes(layoutParams);

        EventReporter.reportSource(kind + "");
    }
}
