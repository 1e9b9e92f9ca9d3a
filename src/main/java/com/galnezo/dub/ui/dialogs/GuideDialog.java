/*
 * Shows a bottom-anchored guide dialog built from an AppConfigBean. Its image is chosen by which
 * URLs are set and by the layout mode, and it also has an icon, title, content, an extra line
 * picked by type, an optional footer and an action button. Showing sets AdBrandManager.dialogShown
 * and App.skipAd to true, and every dismiss sets both back to false. The action button reports a
 * click, builds a link from the bean's fields and opens it before dismissing; the close button
 * only dismisses. Keys are consumed and outside touches ignored, so the buttons are the only way
 * out.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.AppConfigBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StorageUtil;

public class GuideDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    private ImageView imageView;
    /**
     * Supplies the texts, icon and link data. onCreate reads it without a null check, so it must
     * be non-null by then.
     */
    private AppConfigBean guideData;
    private String primaryImageUrl;
    private String type;
    private String content;
    private String secondaryImageUrl;
    /**
     * Together with type, selects the stats kind that show reports.
     */
    private boolean isPremium;
    private String layoutMode;
    private String placeholderUrl;
    private ImageView placeholderView;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView extraView;
    private TextView actionButton;
    private LinearLayout footerLayout;
    private RelativeLayout panelLayout;
    private ImageView previewView;
    private View divider;
    private Context hostContext;
    /**
     * Empty until show derives it from type and isPremium. Click reports send whatever value show
     * left here.
     */
    String statsKind;
    String statsSource;

    /**
     * pName is not stored. boolean1 becomes type, pid becomes the placeholder URL and styleMode
     * becomes the layout mode.
     */
    public GuideDialog(Context context, String secondaryImageUrl, String pName, String pCount, String boolean1, String pid, String styleMode, boolean isPremium, AppConfigBean guideData) {
        super(context, R.style.NoBackGroundDialog);
        this.statsKind = "";
        this.statsSource = "4";
        this.hostContext = context;
        this.secondaryImageUrl = secondaryImageUrl;
        this.content = pCount;
        this.type = boolean1;
        this.placeholderUrl = pid;
        this.layoutMode = styleMode;
        this.isPremium = isPremium;
        this.guideData = guideData;
    }

    /**
     * Opens a link only when link1 and app_name are both non-empty. Otherwise, or if building or
     * opening throws, the dialog just dismisses.
     */
    private void jump() {
        try {
            if (guideData != null && !TextUtils.isEmpty(guideData.link1) && !TextUtils.isEmpty(guideData.app_name)) {
                String cId = TextUtils.isEmpty(guideData.cId) ? "" : guideData.cId;
                // A missing type defaults to "1"; every other missing field becomes an empty
                // string.
                String typeStr = TextUtils.isEmpty(guideData.type) ? "1" : guideData.type;
                String hotId = TextUtils.isEmpty(guideData.tab_id) ? "" : guideData.tab_id;
                String zappname = TextUtils.isEmpty(guideData.repaly_name) ? "" : guideData.repaly_name;
                String partid = TextUtils.isEmpty(guideData.partid) ? "" : guideData.partid;
                // A guide_type of zero is sent as an empty string rather than "0".
                String guidTyepe = guideData.guide_type == 0 ? "" : String.valueOf(guideData.guide_type);

                String finalUrl = AppShareUtils.buildUrlParams(guideData.link1, cId, typeStr, hotId, zappname,partid, guidTyepe);
                StorageUtil.openUrl(context, finalUrl);
            }
            dismiss();
        } catch (Exception e) {
            dismiss();
        }

    }

    @Override
    public void dismiss() {
        // The flags are reset after the base dismiss on every dismiss path, both jump and the
        // close button.
        super.dismiss();
        AdBrandManager.getInstance().dialogShown = false;
        App.skipAd = false;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.rv_and1).setOnClickListener(v -> onViewClick(v));
        findViewById(R.id.btn_aLu7).setOnClickListener(v -> onViewClick(v));
    }

    @Override
    protected void findViews() {
        imageView = findViewById(R.id.sp_aKD3);
        placeholderView = findViewById(R.id.btn_aiC9);
        iconView = findViewById(R.id.ll_aep5);
        titleView = findViewById(R.id.btn_akA1);
        contentView = findViewById(R.id.rv_aIh3);
        extraView = findViewById(R.id.ll_aKU3);
        actionButton = findViewById(R.id.rv_and1);
        divider = findViewById(R.id.fl_alo2);
        panelLayout = findViewById(R.id.ll_aBY8);
        previewView = findViewById(R.id.rv_alZ6);
        footerLayout = findViewById(R.id.fl_agK5);
    }

    @Override
    public int getLayoutId() {
        return R.layout.viewautomaticnlk;
    }

    @Override
    public void bindData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the key listener, this leaves the buttons as the only way to close the
        // dialog.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
        // Image priority is primaryImageUrl as a GIF, then secondaryImageUrl according to the
        // layout mode. Otherwise placeholderUrl loads into the separate placeholder view.
        if (!TextUtils.isEmpty(primaryImageUrl)) {
            placeholderView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            BitmapLoader.loadGif(context, imageView, primaryImageUrl, R.drawable.pageinitiatexst);
        } else if (!TextUtils.isEmpty(secondaryImageUrl)) {
            placeholderView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Mode "0" hides the divider and panel and shows the image alone. Mode "1" also shows
            // the panel and loads the same URL into the preview. Any other mode loads nothing and
            // leaves the layout's own visibility.
            if (TextUtils.equals(layoutMode, "0")) {
                divider.setVisibility(View.GONE);
                panelLayout.setVisibility(View.GONE);
                BitmapLoader.loadUrlNoFade(context, imageView, secondaryImageUrl, R.drawable.pageinitiatexst);
            } else if (TextUtils.equals(layoutMode, "1")) {
                divider.setVisibility(View.VISIBLE);
                panelLayout.setVisibility(View.VISIBLE);
                BitmapLoader.loadUrlNoFade(context, imageView, secondaryImageUrl, R.drawable.pageinitiatexst);
                BitmapLoader.loadUrlNoFade(context, previewView, secondaryImageUrl, R.drawable.pageinitiatexst);
            }
        } else {
            placeholderView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            BitmapLoader.loadUrlNoFade(context, placeholderView, placeholderUrl, 0);
        }
        BitmapLoader.loadUrlNoFade(context, this.iconView, guideData.icon1, 0);
        titleView.setText(guideData.text9);
        contentView.setText(content);

        String cuText = "";
        // Type "1" shows text10 and type "2" shows text11; any other type leaves the extra line
        // empty.
        if (TextUtils.equals(type, "1")) {
            cuText = cuText + guideData.text10;
        } else if (TextUtils.equals(type, "2")) {
            cuText = cuText + guideData.text11;
        }
        extraView.setText(cuText);

        // k4 "0" shows the footer and "1" hides it; any other value keeps the layout default.
        if (TextUtils.equals(guideData.k4, "0")){
            footerLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(guideData.k4, "1")){
            footerLayout.setVisibility(View.GONE);
        }

        actionButton.setText(guideData.bttext2);

    }

    public void onViewClick(View paramView) {
        // The action button reports event 1 before jumping, and btn_agy7 reports event 4 before
        // jumping.
        if (paramView.getId() == R.id.rv_and1) {
            EventReporter.reportFullSourceEvent(1, statsSource, statsKind, "", "", "");
            jump();
        } else if (paramView.getId() == R.id.btn_agy7) {
            EventReporter.reportFullSourceEvent(4, statsSource, statsKind, "", "", "");
            jump();
        } else if (paramView.getId() == R.id.btn_aLu7) {
            dismiss();
        }
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); //获取窗口属性

        params.width = DeviceUtils.getScreenWidth(context);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.BOTTOM);

        // Type "1" gives kind "4" when premium and "1" otherwise. Type "2" gives "5" or "3". Other
        // types keep the previous value, which starts empty.
        if (TextUtils.equals(type, "1")) {
            if (isPremium) {
                statsKind = "4";
            } else {
                statsKind = "1";
            }
        } else if (TextUtils.equals(type, "2")) {
            if (isPremium) {
                statsKind = "5";
            } else {
                statsKind = "3";
            }
        }
        // Reported on each show with source "4" and the content text.
        EventReporter.reportSourceTypeExtra(statsSource, statsKind, "", content);
        AdBrandManager.getInstance().dialogShown = true;
        App.skipAd = true;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
