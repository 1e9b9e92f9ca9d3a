/*
 * A bottom, toast-like dialog that shows a subscription price line and closes itself five seconds
 * after it is built. The constructor does all the setup: it configures the window and wires the
 * back key, close icon and subscribe area to EventReporter calls. It then picks the price text
 * from either the user session plan or AdBrandManager price data, and posts the timed dismissal.
 * dismissSafely guards dismissal against a missing, finishing or destroyed Activity, and show
 * reports the source type once the dialog is on screen. StorageUtil.lastPath is shared static
 * state, written here and read as the fallback price.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galnezo.dub.ui.activity.SubscriptionActivity;
import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.AppInfoBean;
import com.galnezo.dub.data.bean.ConfigResponseBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.apptools.sub.UserSessionHandler;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.SpanUtils;
import com.galnezo.dub.util.StorageUtil;
import com.galnezo.dub.util.TextHelper;

public class AutoDismissDialog extends Dialog {

    private Context context; // 上下文
    private int sourceType; // 源类型
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds the
     * dialog. Construction must happen on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler();
    public static final int SHORT_DELAY_MS = 1500;
    public static final int LONG_DELAY_MS = 5000;
    TextView priceView;

    public AutoDismissDialog(@NonNull Context context,int sourceType) {
        super(context, R.style.XToastDialogStyle);
        this.context = context;
        this.sourceType = sourceType;
        Window window = getWindow();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        // Assigning flags replaces the window's whole flag set with FLAG_NOT_TOUCH_MODAL alone, so
        // touches outside the dialog reach the window behind it.
        attributes.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // verticalMargin is a fraction of the container height, so with BOTTOM gravity the dialog
        // sits 9% of the height above the bottom edge.
        attributes.verticalMargin = 0.09f;
        window.setBackgroundDrawableResource(R.color.iv_alz);
        // A dim amount of zero keeps the content behind the dialog fully visible.
        window.setDimAmount(0);
        window.setAttributes(attributes);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    EventReporter.reportState(8, sourceType, 3, "0");
                    dialog.dismiss();
                }
                // Returning false after dismissing lets the default back handling run as well. The
                // back press reports the same state 8 event as the close icon.
                return false;
            }
        });
        setContentView(R.layout.flagalternatebtch);
        MyImageView closeIcon = findViewById(R.id.iv_ahF3);
        MyImageView touchObject = findViewById(R.id.rl_aAG5);
        // closeIcon and closeBtn both look up R.id.iv_ahF3, so they are one view. That view
        // receives drawable 374 and the close listener.
        MyImageView closeBtn = findViewById(R.id.iv_ahF3);
        closeBtn.setMyImageDrawable(374);
        touchObject.setMyImageDrawable(371);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportState(8, sourceType, 3, "0");
                dismissSafely();
            }
        });
        findViewById(R.id.fl_aHt6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportState(0, sourceType, 3, "0");
                dismissSafely();
                // The dialog is dismissed before SubscriptionActivity is launched with the id 27.
                SubscriptionActivity.launchWithId(context,27);
            }
        });

        priceView = findViewById(R.id.btn_aES2);

        // Plan-based text applies when the channel is "1" or the user is VIP. Otherwise the text
        // comes from AdBrandManager price data.
        if (TextUtils.equals(AdBrandManager.getInstance().getChannel(), "1") || AdBrandManager.getInstance().isVip()){
            ConfigResponseBean.OyunBean planBean = UserSessionHandler.getInstance().planBean;
            if (planBean != null){
                ConfigResponseBean.PriceData trail = planBean.getTrail();
                ConfigResponseBean.PriceData trial3 = planBean.getTrial_3();
                ConfigResponseBean.PriceData month = planBean.getMonth();
                // getMonth() must be non-null whenever planBean exists, because its price is read
                // before any trial check.
                String s1 = month.getPrice() + ConfigHelper.decryptAesEcb("","");
                if (trial3!= null && TextUtils.equals(trial3.getShow(), "1")){
                    String a3 = TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1142), s1);
                    String a2 = ConfigHelper.getInstance().getStringByIndex(1143);
                    SpannableString span = SpanUtils.highlight(AppContext.getThemeColor(context, R.attr.theme_m_text_color_hint), a3, a2);
                    priceView.setText(span);
                }else {
                    if (trail != null && TextUtils.equals(trail.getShow(), "1")){
                        String cntNew = trail.getCntNew();
                        // cntNew must contain "##" with text after it, or split[1] is out of
                        // range; a trailing "##" also yields one element, because split drops
                        // trailing empty strings. For "3 days##free", a0 is "3 days" and a1 is
                        // "free", rejoined around the decryptAesEcb string.
                        String[] split = cntNew.split("##");
                        String a0 = split[0];
                        String a1 = split[1];
                        String a2 = a0 + ConfigHelper.decryptAesEcb("","") + a1;
                        String a22 = "* " + a2 + ", then " + s1 + ConfigHelper.getInstance().getStringByIndex(1143);
                        String a3 = ConfigHelper.getInstance().getStringByIndex(1143);
                        SpannableString span = SpanUtils.highlight(AppContext.getThemeColor(context, R.attr.theme_m_text_color_hint), a22, a3);
                        priceView.setText(span);
                    }else {
                        priceView.setText(TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1860), month.getPrice()));
                    }
                }

            }else {
                priceView.setText(TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1860), StorageUtil.lastPath));
            }
            // Whatever the branches above set, this line sets the text again from string 1860
            // formatted with StorageUtil.lastPath, so that text is what shows on this path.
            priceView.setText(TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1860), StorageUtil.lastPath));
        }else {
            ConfigResponseBean.PriceData2 mPriceData = AdBrandManager.getInstance().getPriceData();
            if (mPriceData != null){
                AppInfoBean month = mPriceData.month;
                if (month != null){
                    if (!TextUtils.isEmpty(month.h1)){
                        // lastPath is overwritten only when month.h1 is non-empty. Otherwise the
                        // value left by an earlier write stays and is used below.
                        StorageUtil.lastPath = mPriceData.month.d1 + mPriceData.month.h1;
                    }
                }
            }
            if (mPriceData != null){
                String k1 = mPriceData.k1;
                if (k1 != null){
                    // A k1 of "0" selects the fixed string 1922. Any other k1, a null k1, or
                    // missing price data falls back to string 1860 formatted with lastPath.
                    if (TextUtils.equals(k1, "0")){
                        priceView.setText(ConfigHelper.getInstance().getStringByIndex(1922));
                    }else {
                        priceView.setText(TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1860), StorageUtil.lastPath));
                    }
                }else {
                    priceView.setText(TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1860), StorageUtil.lastPath));
                }
            }else {
                priceView.setText(TextHelper.formatText(ConfigHelper.getInstance().getStringByIndex(1860), StorageUtil.lastPath));
            }
        }


        // The timer starts at construction, not at show. A dialog shown two seconds after being
        // built therefore closes about three seconds later. If the dialog is no longer showing,
        // the runnable does nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismissSafely();
                }
            }
        }, LONG_DELAY_MS);
    }

    private void dismissSafely() {
        // Dismissal is skipped unless context is an Activity that is neither finishing nor
        // destroyed. The back key path calls dismiss directly and does not go through these
        // checks.
        if (context== null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (context!= null && ((Activity) context).isDestroyed()){
            return;
        }
        dismiss();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // A non-Activity context or a finishing Activity shows nothing and reports nothing, since
        // the report follows super.show.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
           return;
        }
        super.show();
        // 上报弹窗来源
        EventReporter.reportSourceType(sourceType, 3);
    }
}
