/*
 * Shows a centered, frameless dialog with a title, a description and a three-column grid of link
 * buttons taken from the ad manager's current category item. The constructor does all the setup
 * and reports a source count at once, so the count is sent when the dialog is built, even if it is
 * never shown. show() goes ahead only for a live Activity and sizes the window before showing it.
 * The close listener runs only from the close button, because outside taps and back cancel the
 * dialog without calling it.
 */
package com.galnezo.dub.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.CategoryListBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.adapter.BrandLinkAdapter;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;

public class ButtonGridDialog extends Dialog {


    private Context context;


    RecyclerView recyclerView;
    ImageView closeButton;
    TextView titleText;
    TextView descriptionText;
    private ButtonGridDialog.OnCloseListener listener;

    public ButtonGridDialog(@NonNull Context context) {
        super(context, R.style.progress_dialog_no_frame);
        this.context = context;

        EventReporter.reportSourceCount(5);

        // categoryItem is read once, here, and both it and its getCldata() must be non-null, since
        // the button list is passed straight to the adapter.
        CategoryListBean.CategoryItemBean adData = AdBrandManager.getInstance().categoryItem;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.sidealternatechrt);

        recyclerView = findViewById(R.id.sa_anC3);

        closeButton = findViewById(R.id.sa_aGa1);

        // The listener runs before dismiss, so it still sees the dialog showing.
        closeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.close();
            }
            ButtonGridDialog.this.dismiss();
        });

        titleText = findViewById(R.id.iv_ahU3);
        descriptionText = findViewById(R.id.fl_aAa2);

        titleText.setText(ConfigHelper.getInstance().getStringByIndex(2413));
        descriptionText.setText(ConfigHelper.getInstance().getStringByIndex(2414));

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        BrandLinkAdapter adapter = new BrandLinkAdapter(context, 5);
        adapter.setItems(adData.getCldata().getBtns1());
        recyclerView.setAdapter(adapter);
    }


    public void setCloseListener(ButtonGridDialog.OnCloseListener listener) {
        this.listener = listener;
    }


    public static interface OnCloseListener {
        void close();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {

        // A non-Activity context or a finishing Activity skips showing entirely and raises no
        // error.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the width is nine tenths of the screen height, and integer division
            // truncates first: a height of 1085 gives 1085 / 10 = 108, then 108 * 9 = 972 px.
            params.width = DeviceUtils.getScreenHeight(context) / 10 * 9;
        } else {
            params.width = DeviceUtils.getScreenWidth(context) / 10 * 9;
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);
        super.show();


    }

    /**
     * This only forwards to setCloseListener, so despite its name the callback fires only from the
     * close button and not on every dismiss.
     */
    public void setOnDismissCallback(OnCloseListener listener) {
        setCloseListener(listener);
    }
}
