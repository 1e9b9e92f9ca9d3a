/*
 * Shows a centered card with a title, a text and a three-column grid of brand links, all taken
 * from the categoryItem that AdBrandManager holds when the dialog is constructed. The constructor
 * builds and wires the whole view tree and reports the type to EventReporter, so every
 * construction is reported even if the dialog is never shown. show returns early for a
 * non-Activity or finishing context; otherwise it sizes the window to nine tenths of the screen
 * height in landscape or of the width in portrait, then shows it.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.CategoryListBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.ui.adapter.BrandLinkAdapter;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.EventReporter;

public class InfoGridDialog extends Dialog {

    private Context context;
    RecyclerView recyclerView;
    ImageView closeButton;
    TextView titleView, textView;
    int type;

    public InfoGridDialog(@NonNull Context context, int type) {
        super(context, R.style.progress_dialog_no_frame);
        this.context = context;
        this.type = type;
        // This is reported at construction time, before the window is set up or shown.
        EventReporter.reportSourceCount(type);
        // The item is read once, so AdBrandManager.categoryItem must be set before construction;
        // later changes to it do not update this dialog.
        CategoryListBean.CategoryItemBean handleAnt = AdBrandManager.getInstance().categoryItem;
        // The no-title feature has to be requested before the setContentView call a few lines
        // below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.memoreservenq);
        recyclerView = findViewById(R.id.sa_anC3);
        closeButton = findViewById(R.id.sa_aGa1);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = findViewById(R.id.iv_ahU3);
        textView = findViewById(R.id.fl_aAa2);

        titleView.setText(handleAnt.getTitle());
        textView.setText(handleAnt.getText());
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        // The adapter receives the type given to the constructor; setType afterwards only changes
        // this dialog's field.
        BrandLinkAdapter brandLinkAdapter = new BrandLinkAdapter(context, type);
        brandLinkAdapter.setItems(handleAnt.getCldata().getBtns1());
        recyclerView.setAdapter(brandLinkAdapter);

    }

    public InfoGridDialog setType(int type2) {
        this.type = type2;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void show() {
        // Returns without showing when the context is not an Activity or the Activity is
        // finishing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // In portrait, a 1080 px wide screen gives 1080 / 10 = 108, times 9 = 972 px; the
        // attributes are set before super.show here.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = DeviceUtils.getScreenHeight(context) / 10 * 9;
        } else {
            layoutParams.width = DeviceUtils.getScreenWidth(context) / 10 * 9;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);

        super.show();
    }
}
