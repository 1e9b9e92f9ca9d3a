/*
 * Shows a centered dialog that cannot be cancelled, whose main card reflects whether a rewarded ad
 * is ready for the hosting Activity. At creation, after the indexed strings are bound, the card
 * color and status text are picked from RewardedAdManager's readiness. Tapping the card always
 * notifies the listener, but it closes the dialog only when the reward is ready. The other view
 * always just closes it. Outside touches and every key are swallowed, so those two views are the
 * only way out.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.apptools.admopub.RewardedAdManager;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.StringUtils;

/**
 * @description 加载对话框
 */
public class LoadingDialog2 extends BaseDialog implements DialogInterface.OnKeyListener {

    private TextView messageText;
    private CardView cardView;
    private TextView statusText;
    private TextView okText;
    /**
     * May be null; onOkClick checks it before each call.
     */
    private OnLoadingListener callback;
    private Activity activity;
    private String text;

    public interface OnLoadingListener {
        void onConfirm();
        void onClose();
    }

    public LoadingDialog2(Context context,OnLoadingListener callback) {
        super(context, R.style.NoBackGroundDialog);
        this.text = text;
        this.callback = callback;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_ajO5).setOnClickListener(v -> {
            onOkClick();
        });
        findViewById(R.id.fl_aas8).setOnClickListener(v -> {
            onDismissClick();
        });
    }

    @Override
    protected void findViews() {
        messageText = findViewById(R.id.sa_agd3);
        cardView = findViewById(R.id.iv_ajO5);
        statusText = findViewById(R.id.ll_anC7);
        okText = findViewById(R.id.fl_aas8);
    }

    @Override
    public int getLayoutId() {
        return R.layout.discpreventrson;
    }

    @Override
    public void bindData() {
        messageText.setText(StringUtils.getInstance().getStringByIndex(699));
        statusText.setText(StringUtils.getInstance().getStringByIndex(671));
        okText.setText(StringUtils.getInstance().getStringByIndex(637));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);

        // Readiness is checked only once here, so the card color and status text stay as they are
        // if an ad becomes ready while the dialog is open. The cast requires an Activity context.
        if (RewardedAdManager.getInstance().isRewardReady((Activity) context)) {
            cardView.setCardBackgroundColor(getContext().getResources().getColor(R.color.iv_ahE));
            statusText.setText(StringUtils.getInstance().getStringByIndex(671));
        } else {
            cardView.setCardBackgroundColor(getContext().getResources().getColor(R.color.fl_aCm));
            statusText.setText(AppContext.getString(R.string.loadings));
        }
    }

    public void onDismissClick() {
        dismiss();
    }

    public void onOkClick() {
        // Checked again at click time, independently of what onCreate saw. When no reward is
        // ready, the listener is still notified, but the dialog stays up with its loading state.
        if (RewardedAdManager.getInstance().isRewardReady((Activity) context)) {
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        } else {
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void show() {
        // Nothing is shown while the hosting Activity is finishing; the cast means the context
        // must be an Activity.
        if (((Activity) context).isFinishing()) return;
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Four fifths of the screen width with integer division first: 1080 pixels gives 216 * 4 =
        // 864.
        params.width = DeviceUtils.getScreenWidth(context) / 5 * 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 拦截所有按键，对话框不能被返回键关闭
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return true;
    }
}
