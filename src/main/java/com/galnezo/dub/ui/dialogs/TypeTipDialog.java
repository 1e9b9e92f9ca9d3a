/*
 * Shows a small centered tip dialog with an image and two texts taken from ConfigHelper string
 * indices, closed by a single button that only dismisses it.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ConfigHelper;

public class TypeTipDialog extends BaseDialog{
    private TextView titleView;
    private TextView messageView;

    private MyImageView imageView;

    public TypeTipDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    protected void initListeners() {
        // sp_aFt3 is the only interactive view; the dialog reports nothing and has no listener.
        findViewById(R.id.sp_aFt3).setOnClickListener(view -> onCloseClicked());

    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.sa_agd3);
        messageView = findViewById(R.id.fl_alO7);

        imageView = findViewById(R.id.ll_aEY0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.typesttc;
    }

    @Override
    public void bindData() {
        // findViews must already have run, since these fields are assigned only there.
        imageView.setMyImageDrawable(106);
        messageView.setText(ConfigHelper.getInstance().getStringByIndex(2642));
        titleView.setText(ConfigHelper.getInstance().getStringByIndex(968));

    }

    public void onCloseClicked(){
        dismiss();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void show() {
        // The cast requires an Activity context; a finishing Activity skips showing.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Both dimensions wrap content, so the dialog is only as large as its layout, centered
        // once super.show() has created the window.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }
}
