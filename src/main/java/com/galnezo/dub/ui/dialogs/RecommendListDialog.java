/*
 * Shows a full-width bottom sheet promoting the SectionBean held by a MangaBean, with images,
 * texts and an optional horizontal cover list. bindData fills everything from that section and
 * wires each list item to open the section's link for the tapped item. The primary button, the
 * banner and the bottom layout open the same link for the MangaBean itself. The underlined close
 * text only reports and dismisses. Each action reports through EventReporter.reportDownload with
 * its own code.
 */
package com.galnezo.dub.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.data.bean.SectionBean;
import com.galnezo.dub.data.bean.MangaBean;
import com.galnezo.dub.ui.adapter.CoverListAdapter;
import com.galnezo.dub.util.AppShareUtils;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.EventReporter;

/**
 * @description 推荐列表对话框
 */
@SuppressLint("NonConstantResourceId")
public class RecommendListDialog extends BaseDialog {

    /**
     * Taken from data.cldata; it stays null when the constructor gets null data, and then bindData
     * leaves the layout unfilled.
     */
    private SectionBean info;

    private ImageView logoView;
    private TextView nameText;
    private TextView titleText;
    private TextView descText;
    private ImageView bcImage;
    private ImageView coverImage;
    private RecyclerView recyclerView;
    private TextView listTitleText;
    private TextView ibtnText;
    private TextView cbntText;

    /**
     * Supplies the id and title for the button links and events; onButtonClick falls back to empty
     * strings when it is null.
     */
    private MangaBean data;

    public RecommendListDialog(Context context,MangaBean data) {
        super(context, R.style.NoBackGroundDialog);
        if (data != null) {
            this.data = data;
            this.info = data.cldata;
        }
    }

    @Override
    public void dismiss() {
        // Only delegates; this dialog has no timer or other resource to release.
        super.dismiss();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_ane8).setOnClickListener(v -> onButtonClick(v));
        findViewById(R.id.rl_aDp5).setOnClickListener(v -> onButtonClick(v));
        findViewById(R.id.sp_alB2).setOnClickListener(v -> onButtonClick(v));
        findViewById(R.id.iv_anB7).setOnClickListener(v -> onButtonClick(v));
    }

    @Override
    protected void findViews() {
        logoView = findViewById(R.id.btn_alI9);
        nameText = findViewById(R.id.ll_aBh7);
        titleText = findViewById(R.id.btn_agP5);
        descText = findViewById(R.id.rv_ajX5);
        bcImage = findViewById(R.id.btn_adT9);
        coverImage = findViewById(R.id.rv_adH0);
        recyclerView = findViewById(R.id.sp_aFJ1);
        listTitleText = findViewById(R.id.fl_ani0);
        ibtnText = findViewById(R.id.sp_alB2);
        cbntText = findViewById(R.id.iv_anB7);
    }

    @Override
    public int getLayoutId() {
        return R.layout.triminclusivenogh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData() {
        // Returning here also skips the list setup and the underline below.
        if (this.info == null) return;

        BitmapLoader.loadUrlStaticWithPlaceholder(context, logoView, this.info.logo);
        BitmapLoader.loadUrlStaticWithPlaceholder(context, bcImage, this.info.bc);
        BitmapLoader.loadUrlStaticWithPlaceholder(context, coverImage, this.info.cover);

        this.nameText.setText(this.info.name);
        this.titleText.setText(this.info.title);
        this.descText.setText(this.info.desc);

        this.ibtnText.setText(this.info.ibtn);
        this.cbntText.setText(this.info.cbnt);
        this.listTitleText.setText(this.info.ltitle);

        if (info.list != null && !info.list.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            CoverListAdapter adapter = new CoverListAdapter();
            // A list tap reports code 187 with the item's own id and title, and opens the
            // section's link for that item rather than for data.
            adapter.setData(this.info.list, item -> {
                EventReporter.reportDownload(187, "", "", item.id, item.title);
                DeviceUtils.openUrl(context, AppShareUtils.buildQuery(this.info.glink, item.id, item.title,""));
                dismiss();
            });

            recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        // ORs the underline flag into the close text's existing paint flags.
        cbntText.setPaintFlags(cbntText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onButtonClick(View v) {
        String id = "";
        String name = "";

        if (data != null) {
            id = data.id;
            name = data.title;
        }

        // Code 181 is for the primary button, the bottom layout and the banner share 187 with list
        // taps, and the close text reports 186 and opens nothing.
        if (v.getId() == R.id.sp_alB2) {
            EventReporter.reportDownload(181, "", "", id,name);
            // Reads info.glink directly, so a click needs a non-null info, which in turn needs
            // data with a cldata section.
            DeviceUtils.openUrl(context, AppShareUtils.buildQuery(info.glink, id, name, ""));
            dismiss();
        } else if (v.getId() == R.id.btn_ane8 || v.getId() == R.id.rl_aDp5) {
            EventReporter.reportDownload(187, "", "", id,name);
            DeviceUtils.openUrl(context, AppShareUtils.buildQuery(info.glink, id, name, ""));
            dismiss();
        } else if (v.getId() == R.id.iv_anB7) {
            EventReporter.reportDownload(186, "", "", id,name);
            dismiss();
        }
    }

    @Override
    public void show() {
        // Requires an Activity context because of the cast, and skips showing once that Activity
        // is finishing; unlike RecommendDialog2, no show event is reported here.
        if (((Activity) context).isFinishing()) return;
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;  // 宽度充满屏幕
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;  // 高度根据内容确定
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.BOTTOM);  // 底部显示
    }

}
