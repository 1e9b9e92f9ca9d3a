/*
 * A centred, non-cancelable dialog with a confirm action and a close action, whose texts come from
 * ConfigHelper string indices. The constructor inflates the layout and binds the views at once, so
 * the dialog is complete before show. A confirm tap dismisses and then reports through
 * ResultListener, while a close tap only dismisses. An extra text line appears only when either of
 * two stored boolean flags is set.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.PrefUtil;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.StringConstants;

public class HintDialog extends Dialog implements View.OnClickListener {

    private ResultListener listener;
    private Context context;
    private TextView titleView; // 标题
    private TextView hiddenText;
    private TextView title;
    private TextView closeButton;

    public interface ResultListener {
        void onResult(int type, Object data);
    }
    public HintDialog(Context context) {
        super(context,R.style.NoBackGroundDialog);
        this.context = context;
        setupWindow();
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.sa_agd3);
        hiddenText = view.findViewById(R.id.sp_aJe3);
        title = view.findViewById(R.id.ll_aIe4);
        closeButton = view.findViewById(R.id.iv_aLd5);
        closeButton.setText(ConfigHelper.getInstance().getStringByIndex(589));
        title.setText(ConfigHelper.getInstance().getStringByIndex(634));
        title.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        titleView.setText(ConfigHelper.getInstance().getStringByIndex(532));
        hiddenText.setText(ConfigHelper.getInstance().getStringByIndex(232));
        boolean prefFlag = ChannelHelper.getBoolean3(context, StringConstants.encodedText28,false);
        boolean storedFlag = (Boolean) PrefUtil.get(context, StringConstants.encodedText7, Boolean.FALSE);
        // hiddenText is shown if either flag is true. If both are false, or both are absent and
        // default to false, it is hidden.
        if (prefFlag || storedFlag){
            hiddenText.setVisibility(View.VISIBLE);
        }else {
            hiddenText.setVisibility(View.GONE);
        }
    }

    private void setupWindow() {
        // Back presses and outside taps are both disabled, so only the two buttons close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.poolhistoryprst,null,false);
        // The no-title feature is requested before setContentView, which Android requires;
        // reversing the two calls throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        bindViews(view);
    }
    public void setListener(ResultListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_aIe4){
            dismiss();
            if (listener!=null){
                // Dismissal happens before the callback, which receives type 1 and data 1 boxed as
                // an Integer. With a null listener the tap just closes the dialog.
                listener.onResult(1,1);
            }
        }else if (v.getId() == R.id.iv_aLd5){
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Division runs first: a 1080-pixel screen gives 1080/4 = 270, times 3 = 810 pixels. The
        // width is applied after super.show.
        lp.width = DeviceUtils.getScreenWidth(context)/4*3;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }
}
