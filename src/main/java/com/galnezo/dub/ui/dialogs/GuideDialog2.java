/*
 * Shows a centered guide dialog built from a ToolGuideData6 config entry, with a title, an action
 * label, a logo and either an animated gif or a static image, and forwards the user's close or
 * confirm choice to a GuideListener. onCreate blocks outside touches and swallows all keys, so the
 * user can leave only through the two clickable views. Each of those calls the listener, reports a
 * target code and dismisses. show sizes the window and reports the source name.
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
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.ImageLoadUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.EventReporter;

import pl.droidsonroids.gif.GifImageView;

public class GuideDialog2 extends BaseDialog implements DialogInterface.OnKeyListener {
    private TextView titleText;
    private TextView actionText;
    private GifImageView guideGif;
    private ImageView guideImage;
    private ImageView logoImage;
    private String sourceName;
    private ConfigResponseBean.ToolGuideData6 guideData;
    private final GuideListener guideListener;
    private Context ownerContext;
    private String buttonType;

    public interface GuideListener {
        void close();

        void onConfirm();
    }

    /**
     * str is the source name reported on show; str2 selects the action label, with "1" choosing
     * bt1 and anything else, null included, choosing bt2. The listener is called without a null
     * check, so it must not be null.
     */
    public GuideDialog2(Context context, GuideListener listener, String str, ConfigResponseBean.ToolGuideData6 toolGuideData6, String str2) {
        super(context, R.style.NoBackGroundDialog);
        this.ownerContext = context;
        this.guideListener = listener;
        this.sourceName = str;
        this.guideData = toolGuideData6;
        this.buttonType = str2;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.rl_ajm4).setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View view) {
                                                              GuideDialog2.this.onClick(view);
                                                          }
                                                      }
        );
        findViewById(R.id.btn_adZ7).setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               GuideDialog2.this.onClick(view);
                                                           }
                                                       }
        );
    }

    @Override
    protected void findViews() {
        this.titleText = this.findViewById(R.id.fl_alO7);
        this.actionText = this.findViewById(R.id.btn_adZ7);
        this.guideGif = this.findViewById(R.id.iv_afz6);
        this.guideImage = this.findViewById(R.id.btn_aHK3);
        this.logoImage = this.findViewById(R.id.sa_anm5);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ontoexplicitrcord;
    }

    @Override
    public void bindData() {
        // A null guide entry leaves every view as the layout defines it.
        if (this.guideData != null) {
            this.titleText.setText(this.guideData.getTitle());
            if (TextUtils.equals(this.buttonType, "1")) {
                this.actionText.setText(this.guideData.getBt1());
            } else {
                this.actionText.setText(this.guideData.getBt2());
            }
            BitmapLoader.loadUrlStaticWithPlaceholder(this.context, this.logoImage, this.guideData.getLogo());
            // A non-empty gif URL wins: the static image is hidden and the gif view shown; a null
            // or empty gif falls back to the static image, loaded center-cropped with a
            // placeholder drawable.
            if (!TextUtils.isEmpty(this.guideData.getGif())) {
                this.guideImage.setVisibility(View.GONE);
                this.guideGif.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadGif(this.guideGif, this.guideData.getGif());
            } else {
                this.guideImage.setVisibility(View.VISIBLE);
                this.guideGif.setVisibility(View.GONE);
                BitmapLoader.loadUrlCenterCrop(this.context, this.guideImage, this.guideData.getImg(), 20, R.drawable.gainrefreshpln);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Together with the key listener this leaves the two click handlers as the only user path
        // out, so the listener hears close or confirm before the dialog goes away.
        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener(this);
    }

    /**
     * The listener is called first, then the target code is reported (2 for close, 1 for confirm),
     * then the dialog dismisses; any other view id is ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.rl_ajm4) {
            this.guideListener.close();
            EventReporter.reportTarget("2");
            this.dismiss();
        } else if (view.getId() == R.id.btn_adZ7) {
            this.guideListener.onConfirm();
            EventReporter.reportTarget("1");
            this.dismiss();
        }
    }

    @Override
    public void show() {
        // The context must be an Activity, since the cast throws otherwise; a finishing Activity
        // skips showing and reporting.
        if (((Activity) this.context).isFinishing()) {
            return;
        }
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Divide before multiply: a 1080 px width gives 1080 / 5 = 216, times 4 = 864 px.
        lp.width = DeviceUtils.getScreenWidth(this.context) / 5 * 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // Reported only after a real show, so a finishing Activity produces no event.
        EventReporter.reportOriginName(this.sourceName);
    }

    // consumes every key, so the back key cannot close the dialog
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

}
