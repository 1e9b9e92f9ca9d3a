/*
 * Presents a HomeSectionBean banner in a full-width dialog at the bottom of the screen. onCreate
 * reads the screen width, then fills the logo, title, description and a cover-flow of
 * banner.bannerData whose height comes from that width. bindData only sets the skip and action
 * labels. The action button calls the listener, opens banner.link with a view intent and
 * dismisses, while layout_cancel calls the listener and dismisses. A non-zero second count in
 * banner.k2 opens the link and dismisses automatically after that delay, and a zero hides the skip
 * text. setListener must be called before any click, because both handlers use the listener
 * without a null check.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.HomeSectionBean;
import com.galnezo.dub.ui.adapter.MovieCoverAdapter;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.ui.widget.coverflow.MyCoverFlowView;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;

/**
 * Banner Ad Dialog.
 * Displays a promotional banner image with title and description.
 */
public class BannerAdDialog extends BaseDialog {

    /**
     * Fixed at construction; it is the only data source for every view and for the link.
     */
    private final HomeSectionBean banner;
    private BannerDialogListener listener;
    private MyImageView logoImage;
    private TextView titleView;
    private TextView descView;
    private TextView skipView;
    private Button actionButton;
    /**
     * Set in onCreate before bindData2, which needs it to size the cover-flow.
     */
    private int screenWidth;
    private MyCoverFlowView bannerFlow;

    public BannerAdDialog(Context context, HomeSectionBean banner) {
        super(context, R.style.NoBackGroundDialog);
        this.banner = banner;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.imageView219).setOnClickListener(v -> onConfirm());
        findViewById(R.id.layout_cancel).setOnClickListener(v -> onCancel());
    }

    @Override
    protected void findViews() {
        logoImage = findViewById(R.id.iv_logo);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.frameLayout37);
        skipView = findViewById(R.id.tv_skip);
        bannerFlow = findViewById(R.id.cover_flow_view);
        actionButton = findViewById(R.id.imageView219);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_banner_ad;
    }

    @Override
    public void bindData() {
        skipView.setText(ConfigHelper.getInstance().getStringByIndex(1779));
        actionButton.setText(ConfigHelper.getInstance().getStringByIndex(1249));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width must be read before bindData2 runs. bindData2 also dereferences the found
        // views, so findViews must have run by this point.
        screenWidth = DeviceUtils.getScreenWidth(context);
        bindData2();
    }

    /**
     * Handles banner confirmation click.
     */
    public void onConfirm() {
        listener.onConfirm();
        // The listener is told first, then the link opens, then the dialog closes.
        openLink();
        dismiss();
    }

    /**
     * Handles banner cancel click.
     */
    public void onCancel() {
        listener.onCancel();
        dismiss();
    }

    /**
     * Opens the banner link URL.
     */
    private void openLink() {
        // The literal is the platform's view action, so the system picks an app to handle
        // banner.link. The dialog's context must be able to start an activity.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(banner.link));
        context.startActivity(intent);
    }

    /**
     * Sets the listener for dialog actions.
     */
    public void setListener(BannerDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Binds the banner data to UI elements.
     */
    private void bindData2() {
        BitmapLoader.loadUrlNoFade(context, logoImage, banner.logo, R.drawable.ic_banner_logo_placeholder);
        titleView.setText(banner.title);
        descView.setText(banner.desc);
        // The integer arithmetic takes the width minus 180, halves it, and scales it by 375/250.
        // For example, a width of 1080 gives 900, then 450, then 168750 / 250 = 675.
        int height = ((screenWidth - 180) / 2) * 375 / 250;
        ViewGroup.LayoutParams layoutParams = bannerFlow.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        bannerFlow.setLayoutParams(layoutParams);
        // With 5 or more items, 2 images are visible; with 3 or 4 items, 1 is visible. With 2 or
        // fewer, setVisibleImage is not called and the view keeps its own setting.
        if(banner.bannerData.size() >= 5){
            bannerFlow.setVisibleImage(2);
        }else{
           if(banner.bannerData.size() > 2){
               bannerFlow.setVisibleImage(1);
           }
        }
        MovieCoverAdapter movieCoverAdapter = new MovieCoverAdapter(context, banner.bannerData);
        bannerFlow.setAdapter(movieCoverAdapter);
        bannerFlow.refresh();
        bannerFlow.setOnTopViewChangeLister(new MyCoverFlowView.OnTopViewChangeListener() {
            @Override
            public void onTopViewChange(int position) {
            }
        });

        // A non-zero k2 opens the link automatically after that many seconds
        if(banner.k2 != null) {
            // k2 is read as whole seconds. For example, "5" schedules the auto-open 5 * 1000 =
            // 5000 ms later. A null k2 schedules nothing and leaves the skip text visible.
            int secs = Integer.valueOf(banner.k2);
            if(secs != 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check stops the link from opening when the user has already
                        // confirmed or cancelled before the delay ran out.
                        if (isShowing()) {
                            openLink();
                            dismiss();
                        }
                    }
                }, secs * 1000);
            }else{
                skipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the dialog with configured size and position.
     */
    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        // Window attributes are applied after super.show, and the same finishing-activity guard as
        // the other dialogs comes first.
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * Interface for banner dialog actions.
     */
    public interface BannerDialogListener {
        void onConfirm();

        void onCancel();
    }
}
