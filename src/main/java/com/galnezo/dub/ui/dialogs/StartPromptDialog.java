/*
 * Shows a plain Dialog, not a BaseDialog, that builds its whole view in the constructor and offers
 * to open YynkActivity. setupDialog inflates the layout, fills the labels from StringUtils indexes
 * and routes both buttons to onClick. setHeader and setExtraId may then customize the header, icon
 * and extra id before show. The start button dismisses and launches YynkActivity with the source
 * and any extra id. The other button only dismisses. Each button logs its own trace pair.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.mvc.activity.YynkActivity;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;

public class StartPromptDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String source;
    private TextView cancelButton;
    private TextView hintText;
    private TextView startButton;
    private TextView headerText;
    private ImageView iconView;
    private String extraId;

    public StartPromptDialog(Context ctx, String sourceArg) {
        super(ctx, R.style.NoBackGroundDialog);
        this.context = ctx;
        this.source = sourceArg;
        setupDialog();
    }

    /**
     * The hint shows only when string 633 equals the comparison string, ignoring case. It runs
     * once from bindViews, so it is never re-evaluated later.
     */
    private void updateHintVisibility() {
        String indexedText = StringUtils.getInstance().getStringByIndex(633);
        String decryptAesEcb = StringUtils.decryptAesEcb("", "");
        if (decryptAesEcb.equalsIgnoreCase(indexedText)) {
            this.hintText.setVisibility(View.VISIBLE);
        } else {
            this.hintText.setVisibility(View.GONE);
        }
    }

    private void bindViews(View contentView) {
        this.startButton = contentView.findViewById(R.id.ll_aIe4);
        this.cancelButton = contentView.findViewById(R.id.fl_aas8);
        this.iconView = contentView.findViewById(R.id.ll_aeG2);
        this.headerText = contentView.findViewById(R.id.iv_aGw0);
        this.hintText = contentView.findViewById(R.id.fl_akY7);
        TextView textActions = contentView.findViewById(R.id.sa_aHs1);
        TextView textDesc = contentView.findViewById(R.id.rv_aHq4);

        textActions.setText(StringUtils.getInstance().getStringByIndex(528));
        textDesc.setText(StringUtils.getInstance().getStringByIndex(387));
        this.startButton.setText(StringUtils.getInstance().getStringByIndex(418));
        this.cancelButton.setText(StringUtils.getInstance().getStringByIndex(637));
        this.hintText.setText(StringUtils.getInstance().getStringByIndex(311));

        this.startButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.updateHintVisibility();
    }

    private void setupDialog() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Inflating with a null root drops the root's XML layout params. The window size is set in
        // show instead.
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.toneexaminermov, null, false);

        // Android requires the feature request before setContentView and throws if it comes after.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(contentView);
        bindViews(contentView);
    }

    /**
     * Either argument may be null or empty; an empty value leaves the layout's own header text or
     * icon in place. The icon is loaded through BitmapLoader with R.drawable.herecapturers passed
     * alongside the path.
     */
    public void setHeader(String headerMaybe, String iconPathMaybe) {
        if (!TextUtils.isEmpty(headerMaybe) && this.headerText != null) {
            this.headerText.setText(headerMaybe);
        }
        if (!TextUtils.isEmpty(iconPathMaybe)) {
            if (this.iconView != null) {
                BitmapLoader.loadUrlStatic(App.getAppContext(), this.iconView, iconPathMaybe, R.drawable.herecapturers);
            }
        }
    }

    /**
     * An empty id is ignored, so any non-empty id set earlier is kept.
     */
    public void setExtraId(String paramId) {
        if (TextUtils.isEmpty(paramId)) {
            return;
        }
        this.extraId = paramId;
    }

    @Override
    public void onClick(View v) {
        int clickedViewId = v.getId();
        // The start button dismisses first, then starts YynkActivity and logs trace (1, 1). The
        // cancel branch logs (1, 2) instead.
        if (clickedViewId == R.id.ll_aIe4) {
            StartPromptDialog.this.dismiss();
            Intent intentNav = new Intent(context, YynkActivity.class);
            intentNav.putExtra("source", source);
            // The extra is added only when an id was set, so YynkActivity may get the source
            // alone.
            if (!TextUtils.isEmpty(extraId)) {
                intentNav.putExtra(YynkActivity.EXTRA_PHONE, extraId);
            }
            context.startActivity(intentNav);
            EventReporter.logTraceNoopA(1, 1);
        } else if (clickedViewId == R.id.fl_aas8) {
            StartPromptDialog.this.dismiss();
            EventReporter.logTraceNoopA(1, 2);
        }
    }

    @Override
    public void show() {
        super.show();
        Window innerWindow = this.getWindow();
        WindowManager.LayoutParams innerWindowAttrs = innerWindow.getAttributes();
        // The division happens before the multiplication. For example, 1080 becomes 216 × 4 = 864
        // pixels, with the height wrapping its content.
        innerWindowAttrs.width = DeviceUtils.getScreenWidth(this.context) / 5 * 4;
        innerWindowAttrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        innerWindow.setAttributes(innerWindowAttrs);
        innerWindow.setGravity(Gravity.CENTER);
        // This is logged on every show call, including repeated shows of the same instance.
        EventReporter.logTraceNoopB(1);
    }
}
