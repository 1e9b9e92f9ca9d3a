/*
 * Shows a bottom dialog that turns DownloadService on or off through a check icon, saving the
 * choice with PrefUtil under encodedText20. onCreate loads the saved value (default true) into
 * checked, sets the icon to match, and shows the toggle row only when the dialog was built with
 * visible true. Tapping the icon flips checked and swaps the icon. Confirm notifies the listener
 * first. When the row is visible, it then saves checked and sends an enable or disable action to
 * the service, and it always dismisses.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.dservice.mservice.DownloadService;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.StringConstants;

public class ServiceToggleDialog extends BaseDialog {

    /**
     * Must be set through setListener before confirm is tapped, because onConfirmClick calls it
     * without a null check.
     */
    private ToggleListener listener;
    /**
     * Overwritten in onCreate with the saved preference, so this default matters only before
     * onCreate.
     */
    boolean checked = true;
    private MyImageView checkIcon;
    private TextView titleView;
    private LinearLayout toggleContainer;
    /**
     * Read only in onCreate to show or hide the toggle row.
     */
    private boolean visible;

    public interface ToggleListener {
        void onCancel();
        void onConfirm();
    }

    public ServiceToggleDialog(Context context, boolean visible) {
        super(context, R.style.NoBackGroundDialog);
        this.visible = visible;
    }

    @Override protected void initListeners() {
        // Only the confirm view gets a listener here. The icon's listener is set in onCreate.
        findViewById(R.id.iv_akY2).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { onConfirmClick(); }
        });
    }

    @Override protected void findViews() {
        toggleContainer = findViewById(R.id.rv_abQ4);
        checkIcon = findViewById(R.id.btn_aDk3);
        titleView = findViewById(R.id.fl_aje8);
    }

    @Override public int getLayoutId() { return R.layout.eachtruncatenpck; }

    /**
     * Left empty; the view setup happens in onCreate after super.onCreate.
     */
    @Override public void bindData() {}

    public void onConfirmClick() {
        // Called before the preference is saved, so the listener still sees the old stored value.
        listener.onConfirm();
        // Save the toggle and start or stop the service only when the toggle row is shown
        if (toggleContainer.getVisibility() == View.VISIBLE) {
            // The preference is written before the intent is sent, so the saved value matches the
            // action requested.
            if (checked) {
                PrefUtil.put(App.getInstance(), StringConstants.encodedText20, true);
                enableService();
            } else {
                PrefUtil.put(App.getInstance(), StringConstants.encodedText20, false);
                disableService();
            }
        }
        dismiss();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast is needed because PrefUtil.get returns an object. The default of true means a
        // first run shows the service as checked.
        checked = (boolean) PrefUtil.get(App.getInstance(), StringConstants.encodedText20, true);
        if (checked) {
            checkIcon.setMyImageDrawable(88);
        } else {
            checkIcon.setMyImageDrawable(96);
        }

        titleView.setText(ConfigHelper.getInstance().getStringByIndex(167));
        if (visible) {
            toggleContainer.setVisibility(View.VISIBLE);
        } else {
            toggleContainer.setVisibility(View.GONE);
        }
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only the field and icon change here. Nothing is saved until confirm is tapped
                // with the row visible.
                checked = !checked;
                if (checked) {
                    checkIcon.setMyImageDrawable(88);
                } else {
                    checkIcon.setMyImageDrawable(96);
                }
            }
        });
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    public void enableService() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_ENABLE);
        // From API 26, startForegroundService is used for both actions, and the service must then
        // call startForeground promptly. Older versions start it normally.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void disableService() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_DISABLE);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * The context must be an Activity for this cast. The window spans the full width, fits its
     * content and sits at the bottom.
     */
    @Override public void show() {
        if (((Activity) context).isFinishing()) return;
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }
}
