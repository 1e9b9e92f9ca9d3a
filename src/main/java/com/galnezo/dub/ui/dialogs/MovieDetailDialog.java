/*
 * Modal dialog that shows a movie name from an AppInfoBean together with several ConfigHelper
 * strings. It also shows a cover loaded by Glide from a URL stored in preferences, and a bundled
 * image. bindData fills every view; the two image loads sit in a try block, so a failure there
 * does not stop the text fields set after it. Four buttons go through onButtonClick: one only
 * dismisses, two report onPositive or onNegative to the optional listener, and one launches
 * ShareActivity with shareText; each then dismisses. Outside touches and all keys are ignored, so
 * the buttons are the only way out.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.data.bean.AppInfoBean;
import com.galnezo.dub.ui.activity.ShareActivity;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RoundedCornersTransformation;
import com.galnezo.dub.util.StringConstants;

/**
 * 电影详情对话框类
 * 功能：弹窗
 */
public class MovieDetailDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    private TextView nameView;
    private ImageView coverView;
    private TextView movieNameView;
    private TextView appNameView;
    private TextView descView;
    private ImageView qrView;
    private TextView footerView;
    private TextView tipView;
    private ImageView imageView;
    private TextView linkView;

    private final Listener listener;
    private AppInfoBean movie;
    /**
     * Computed once when the dialog object is built, and passed unchanged to ShareActivity by
     * openShare.
     */
    private String shareText = ConfigHelper.decryptAesEcb("",
            "");
    private String shareUrl;

    public MovieDetailDialog(Context context, AppInfoBean movie, Listener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.movie = movie;
        this.listener = listener;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_aLu7).setOnClickListener(view -> onButtonClick(view));
        findViewById(R.id.imageView73).setOnClickListener(view -> onButtonClick(view));
        findViewById(R.id.imageView222).setOnClickListener(view -> onButtonClick(view));
        findViewById(R.id.btn_aKl3).setOnClickListener(view -> onButtonClick(view));
    }

    @Override
    protected void findViews() {
        nameView = this.findViewById(R.id.frameLayout37);
        coverView = this.findViewById(R.id.fl_abY3);
        movieNameView = this.findViewById(R.id.rl_afD5);
        appNameView = this.findViewById(R.id.fl_aed0);
        descView = this.findViewById(R.id.sp_aJX2);
        qrView = this.findViewById(R.id.rl_aLE8);
        footerView = this.findViewById(R.id.rl_abC8);
        tipView = this.findViewById(R.id.rv_anI8);
        imageView = this.findViewById(R.id.fl_aCa0);
        linkView = this.findViewById(R.id.sa_aES0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.casedmg;
    }

    @Override
    public void bindData() {
        String name = ConfigHelper.getInstance().getStringByIndex(2093);
        nameView.setText(name);
        String text = ConfigHelper.getInstance().getStringByIndex(2095);
        linkView.setText(text);
        // setFlags replaces the whole flag set with underline alone, which clears anti-aliasing,
        // so the next line turns it back on.
        linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkView.getPaint().setAntiAlias(true);
        String buff = ConfigHelper.getInstance().getStringByIndex(880);
        descView.setText(buff);
        // The cover URL is read from preferences under PREF_COVER_URL; while it loads the
        // placeholder drawable shows, and if the load fails the error drawable shows.
        String appLink = ChannelHelper.getString3(App.getAppContext(), StringConstants.PREF_COVER_URL, "");
        try {
            // These options are shared by both loads: a rounded-corner transform, one drawable
            // used as both placeholder and error image, and no animation.
            RequestOptions options = ((RequestOptions) new RequestOptions()
                    .placeholder(R.drawable.herecapturers)
                    .error(R.drawable.herecapturers))
                    .transform(new RoundedCornersTransformation(context, 5, ConfigHelper.decryptAesEcb("", ""), 1))
                    .dontAnimate();
            Glide.with(context).load(appLink).apply(options).into(coverView);

            Glide.with(context).load(R.mipmap.costmistakecrry).apply(options).into(qrView);
        } catch (Exception e) {
        }
        // movie must be non-null here; the constructor stores it without a check.
        movieNameView.setText(movie.name);
        footerView.setText(AppContext.getString(R.string.app_name));
        // appNameView and tipView receive the same string, index 1698.
        appNameView.setText(ConfigHelper.getInstance().getStringByIndex(1698));
        tipView.setText(ConfigHelper.getInstance().getStringByIndex(1698));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener(this);

    }

    public void onButtonClick(View view) {
        // This button closes the dialog without any listener callback.
        if (view.getId() == R.id.btn_aLu7) {
            this.dismiss();
        } else if (view.getId() == R.id.imageView73) {
            if (null != listener) {
                this.listener.onPositive();
            }
            this.dismiss();
        } else if (view.getId() == R.id.imageView222) {
            if (null != listener) {
                this.listener.onNegative();
            }
            this.dismiss();
        } else if (view.getId() == R.id.btn_aKl3) {
            // Share is launched before dismiss, using the dialog's context, which must be an
            // Activity for the cast in openShare.
            this.openShare(this.context);
            this.dismiss();
        }
    }

    public void openShare(Context context) {
        ShareActivity.launch((Activity) context, shareText);
    }

    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Four fifths of the screen width in integer math, e.g. 1440 gives 288 * 4 = 1152; height
        // wraps the content.
        params.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 拦截所有按键，返回键无法关闭弹窗
        return true;
    }

    public interface Listener {
        void onPositive();

        void onNegative();
    }

}
