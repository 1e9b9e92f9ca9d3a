/*
 * A centred promotion dialog with two link buttons and a close icon, driven by the category item
 * held in AdBrandManager. The constructor reports the promo count, sets up the window and layout,
 * and fills the texts from ConfigHelper indices. It wires each button to report a typed event,
 * open a link from that category item, and dismiss. show sizes the window to nine tenths of the
 * screen height in landscape and of the width otherwise, and shows nothing for a finishing or
 * non-Activity context.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.CategoryListBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;

public class PromoDialog2 extends Dialog {

    private Context context;
    LinearLayout firstButton;
    LinearLayout secondButton;
    ImageView closeIcon;
    MyImageView firstImage;
    MyImageView secondImage;
    TextView titleView;
    TextView messageView;
    TextView firstLabel;
    TextView secondLabel;
    public PromoDialog2(@NonNull Context context) {
        super(context, R.style.progress_dialog_no_frame);
        this.context = context;
        // 上报推广弹窗
        EventReporter.reportSourceCount(7);
        // Read once here. The links below come from this value, while the null checks in the
        // handlers read AdBrandManager's field at tap time.
        CategoryListBean.CategoryItemBean categoryItem = AdBrandManager.getInstance().categoryItem;
        // requestFeature must come before setContentView, which Android enforces by throwing.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps both close the dialog without reporting any event.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 设置布局
        setContentView(R.layout.beepalthoughbgn);
        firstButton = findViewById(R.id.sp_aJo9);
        secondButton = findViewById(R.id.rl_aJD8);
        closeIcon = findViewById(R.id.sa_aGa1);
        firstImage = findViewById(R.id.sa_aEq4);
        secondImage = findViewById(R.id.fl_aEQ4);

        // 设置点击事件
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击关闭按钮
                // 关闭对话框

                dismiss();
            }
        });

        titleView = findViewById(R.id.iv_ahU3);
        messageView = findViewById(R.id.fl_aAa2);
        firstLabel = findViewById(R.id.btn_ajb5);
        secondLabel = findViewById(R.id.sp_ajb4);
        titleView.setText(ConfigHelper.getInstance().getStringByIndex(2410));
        messageView.setText(ConfigHelper.getInstance().getStringByIndex(2411));
        firstLabel.setText(ConfigHelper.getInstance().getStringByIndex(2412));

        // 点击第一个按钮
        firstButton.setOnClickListener(v -> {
            // 点击第一个按钮
            // 关闭对话框
            EventReporter.reportTypedEvent(7,1,"");
            // The first button uses element 0 of the category's button list. The event is reported
            // before the link opens, and the dialog closes after it.
            if (AdBrandManager.getInstance().categoryItem != null){
                // 跳转到网页
                DeviceUtils.openUrl(context,
                        ((CategoryListBean.CategoryButtonBean) categoryItem.getCldata().getBtns().get(0)).getLink());
            }

            dismiss();
        });

        secondLabel.setText(ConfigHelper.getInstance().getStringByIndex(2415));
        // 点击第二个按钮
        secondButton.setOnClickListener(v -> {
            // 点击第二个按钮
            // 关闭对话框
            EventReporter.reportTypedEvent(7,2,"");
            // Element 1 is used here, so the button list needs at least two entries for this
            // button.
            if (AdBrandManager.getInstance().categoryItem != null){
                // 跳转到网页
                DeviceUtils.openUrl(context,
                        ((CategoryListBean.CategoryButtonBean) categoryItem.getCldata().getBtns().get(1)).getLink());
            }

            dismiss();
        });


    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // In this dialog the window size is set before super.show is called.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 横屏
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Division runs first: a landscape height of 1080 gives 1080/10 = 108, times 9 = 972
            // pixels wide.
            lp.width = DeviceUtils.getScreenHeight(context)/ 10*9;
        }

        else {
            lp.width = DeviceUtils.getScreenWidth(context) /10*9;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        super.show();
    }
}
