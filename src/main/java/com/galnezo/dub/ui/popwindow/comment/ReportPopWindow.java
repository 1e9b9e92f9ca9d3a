/*
 * Presents a report popup where the user picks one of seven reasons, the seventh of which also
 * needs free text, and sends the report through RequestApi. BasePopup hooks supply the
 * orientation-specific layout, the view lookup, the size and the overlay; the constructor then
 * calls bindText, which sets localized strings from ConfigHelper and installs the selection, text
 * and keyboard listeners. The radio group listener and the text watcher together keep
 * selectedReason and the submit button's enabled style consistent, and submitReport checks the
 * same rule again before posting. show places the popup on the right part of the screen in
 * landscape, or centered at the bottom in portrait.
 */
package com.galnezo.dub.ui.popwindow.comment;

import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;

import com.galnezo.dub.R;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.popwindow.BasePopup;
import com.galnezo.dub.ui.widget.MyLinearLayout1;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.DisplayUtils;
import com.galnezo.dub.util.SoftKeyboardWatcher;

/**
 * 举报弹窗：选择举报原因 → 提交 → 发送到后端
 */
public class ReportPopWindow extends BasePopup {

    // 原因单选按钮组
    private MyLinearLayout1 radioGroup;
    /**
     * The seven reason buttons are matched to check ids in onCheckedChanged, and the text bindText
     * gives them becomes selectedReason.
     */
    private RadioButton reasonRadio1;
    private RadioButton reasonRadio2;
    private RadioButton reasonRadio3;
    private RadioButton reasonRadio4;
    private RadioButton reasonRadio5;
    private RadioButton reasonRadio6;
    private RadioButton reasonRadio7;  // 需手动输入原因
    private EditText otherReasonInput;   // 其他原因输入框
    private TextView submitButton;       // 提交按钮
    private TextView titleLabel;         // 标题
    private TextView descriptionLabel;   // 描述
    private TextView categoryLabel;      // 分类说明
    /**
     * Scrolled fully down each time the keyboard opens, through the watcher set up in bindText.
     */
    private ScrollView scrollView;
    /**
     * Set by createContentView and reused by bindEvents to find the back button, and by show as
     * the anchor view.
     */
    View contentView;

    // 当前选中的举报原因
    private String selectedReason = "";
    String pendingText = "";

    /**
     * targetId, contentType and contentExtra are passed unchanged to the report request, which
     * also adds the current account id.
     */
    private String targetId;
    private String contentType;
    private String contentExtra;

    public ReportPopWindow(FragmentActivity activity, String targetId, String contentType, String contentExtra) {
        super(activity);
        this.targetId = targetId;
        this.contentType = contentType;
        this.contentExtra = contentExtra;
        // bindText uses the view fields, so they must already be assigned by initViews by the time
        // this line runs.
        bindText();
    }

    /** 绑定国际化文本 */
    private void bindText() {
        // Every label and the hint come from ConfigHelper string indices; the seventh reason's
        // text set here is also what submitReport compares against.
        titleLabel.setText(ConfigHelper.getInstance().getStringByIndex(1254));
        descriptionLabel.setText(ConfigHelper.getInstance().getStringByIndex(1260));
        categoryLabel.setText(ConfigHelper.getInstance().getStringByIndex(1237));
        reasonRadio1.setText(ConfigHelper.getInstance().getStringByIndex(1242));
        reasonRadio2.setText(ConfigHelper.getInstance().getStringByIndex(1226));
        reasonRadio3.setText(ConfigHelper.getInstance().getStringByIndex(1243));
        reasonRadio4.setText(ConfigHelper.getInstance().getStringByIndex(1252));
        reasonRadio5.setText(ConfigHelper.getInstance().getStringByIndex(1256));
        reasonRadio6.setText(ConfigHelper.getInstance().getStringByIndex(1257));
        reasonRadio7.setText(ConfigHelper.getInstance().getStringByIndex(1224));
        otherReasonInput.setHint(ConfigHelper.getInstance().getStringByIndex(1246));
        submitButton.setText(ConfigHelper.getInstance().getStringByIndex(384));

        // 原因选择：切换高亮样式并更新当前原因
        radioGroup.setOnCheckedChangeListener(new MyLinearLayout1.OnCheckedChangeListener() {
            // Each change first resets all seven buttons and the text field to the hint color and
            // the image3 background and enables submit, then highlights only the checked button;
            // the reset is what keeps exactly one button highlighted.
            @Override
            public void onCheckedChanged(MyLinearLayout1 group, @IdRes int checkedId) {
                // 重置所有 RadioButton 的样式
                reasonRadio1.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
                reasonRadio2.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
                reasonRadio3.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
                reasonRadio4.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
                reasonRadio5.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
                reasonRadio6.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
                reasonRadio7.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
                reasonRadio1.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image3));
                reasonRadio2.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image3));
                reasonRadio3.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image3));
                reasonRadio4.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image3));
                reasonRadio5.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image3));
                reasonRadio6.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image3));
                reasonRadio7.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image3));
                otherReasonInput.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image3));
                // The field's hint goes back to index 1246 unless the manual reason is picked,
                // which swaps in 1250 further down.
                otherReasonInput.setHint(ConfigHelper.getInstance().getStringByIndex(1246));
                submitButton.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image4));
                submitButton.setTextColor(activity.getResources().getColor(R.color.iv_aIe));
                submitButton.setEnabled(true);

                // 选中的按钮设置高亮样式
                if (checkedId == R.id.sa_agt7) {
                    reasonRadio1.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
                    reasonRadio1.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image8));
                    // selectedReason holds the button's displayed, localized text, not its id.
                    selectedReason = reasonRadio1.getText().toString();
                } else if (checkedId == R.id.rl_agT2) {
                    reasonRadio2.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
                    reasonRadio2.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image8));
                    selectedReason = reasonRadio2.getText().toString();
                } else if (checkedId == R.id.sp_agt9) {
                    reasonRadio3.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
                    reasonRadio3.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image8));
                    selectedReason = reasonRadio3.getText().toString();
                } else if (checkedId == R.id.fl_ags9) {
                    reasonRadio4.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
                    reasonRadio4.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image8));
                    selectedReason = reasonRadio4.getText().toString();
                } else if (checkedId == R.id.sp_ags4) {
                    reasonRadio5.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
                    reasonRadio5.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image8));
                    selectedReason = reasonRadio5.getText().toString();
                } else if (checkedId == R.id.rv_agt2) {
                    reasonRadio6.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
                    reasonRadio6.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image8));
                    selectedReason = reasonRadio6.getText().toString();
                } else if (checkedId == R.id.ll_agS2) {     // 需手动输入原因
                    reasonRadio7.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color3));
                    reasonRadio7.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image8));
                    selectedReason = reasonRadio7.getText().toString();
                    // Picking the manual reason while the field is empty disables submit at once;
                    // if text is already typed, submit stays enabled from the reset above.
                    otherReasonInput.setHint(ConfigHelper.getInstance().getStringByIndex(1250));
                    otherReasonInput.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image8));
                    if (TextUtils.isEmpty(otherReasonInput.getText().toString())) {
                        submitButton.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image3));
                        submitButton.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
                        submitButton.setEnabled(false);
                    }
                }
            }
        });

        // 其他原因输入框：无文字时禁用提交
        otherReasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs for every reason, but clearing the field disables submit only while
                // the manual reason is selected.
                if (TextUtils.isEmpty(s) && reasonRadio7.isChecked()) {
                    submitButton.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image3));
                    submitButton.setTextColor(AppContext.getThemeColor(activity, R.attr.theme_m_text_color_hint));
                    submitButton.setEnabled(false);
                } else {
                    // Every other case enables submit, so typing while a different reason is
                    // checked just reapplies the active style that the radio listener already set.
                    submitButton.setBackgroundResource(AppContext.getThemeDrawableRes(activity, R.attr.theme_m_change_image4));
                    submitButton.setTextColor(activity.getResources().getColor(R.color.iv_aIe));
                    submitButton.setEnabled(true);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Attaches to the activity's keyboard state; when the keyboard opens, the scroll is posted
        // so that it runs after the current layout work has made room for the keyboard.
        SoftKeyboardWatcher.attach(activity).setKeyboardListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardOpened() {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
            @Override
            public void onKeyboardClosed() {}
        });
    }

    /** 提交举报到后端：选了需手动输入的原因却未填写时不提交 */
    private void submitReport() {
        // Backs up the button state: with the manual reason selected and an empty field, nothing
        // is sent.
        if (TextUtils.equals(selectedReason, reasonRadio7.getText().toString())
                && TextUtils.isEmpty(otherReasonInput.getText().toString())) return;

        // The confirmation toast and the dismissal happen before the request is sent, and both
        // callbacks are empty, so the user sees the same result whatever the server returns.
        ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(1239));
        dismiss();
        // The free-text field's content is sent together with selectedReason whichever reason is
        // checked; the current account id comes from AccountHelper.
        RequestApi.postSixWithNetwork(targetId, AccountHelper.getCurrentUid(), contentType,
                contentExtra, otherReasonInput.getText().toString(), selectedReason, new ResultCallback() {
                    @Override
                    public void onSuccess(int code, String response) {
                    }
                    @Override
                    public void onError(int code, String error) {
                    }
                });
    }

    // ---- BasePopup 抽象方法实现 ----

    @Override
    protected void bindEvents() {
        // The back button is looked up in contentView and wired only if it exists; both buttons
        // route to onButtonClick.
        View backBtn = contentView.findViewById(R.id.btn_aLu7);
        if (backBtn != null) {
            backBtn.setOnClickListener(this::onButtonClick);
        }
        submitButton.setOnClickListener(this::onButtonClick);
    }

    @Override
    protected View createContentView() {
        // Orientation is read on each call, so the layout matches the configuration that is
        // current when the popup is built.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.samerestrictrgrd, null, false);
        } else {
            contentView = LayoutInflater.from(activity).inflate(R.layout.megaobserverst, null, false);
        }
        return contentView;
    }

    @Override
    protected int getContentHeight() {
        // Landscape fills the full height, while portrait wraps the content.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            return WindowManager.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    protected void initViews(View view) {
        radioGroup = view.findViewById(R.id.fl_aLW6);
        reasonRadio1 = view.findViewById(R.id.sa_agt7);
        reasonRadio2 = view.findViewById(R.id.rl_agT2);
        reasonRadio3 = view.findViewById(R.id.sp_agt9);
        reasonRadio4 = view.findViewById(R.id.fl_ags9);
        reasonRadio5 = view.findViewById(R.id.sp_ags4);
        reasonRadio6 = view.findViewById(R.id.rv_agt2);
        reasonRadio7 = view.findViewById(R.id.ll_agS2);
        otherReasonInput = view.findViewById(R.id.sa_acy2);
        submitButton = view.findViewById(R.id.btn_aeL5);
        titleLabel = view.findViewById(R.id.sa_agd3);
        descriptionLabel = view.findViewById(R.id.iv_ann4);
        categoryLabel = view.findViewById(R.id.sa_anN6);
        scrollView = view.findViewById(R.id.ll_aCC4);
    }

    @Override
    protected int getContentWidth() {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape width is two fifths of the screen after integer division, for example 2340
            // px gives 2340 / 5 = 468, then 936 px; portrait uses the full screen width.
            return DisplayUtils.getScreenWidth(activity) / 5 * 2;
        }
        return DeviceUtils.getScreenWidth(activity);
    }

    @Override
    protected boolean needsOverlay() {
        return true;
    }

    /** 按钮点击：返回键关闭弹窗，提交按钮执行举报 */
    public void onButtonClick(View v) {
        // Dispatches by view id; clicks from views other than the back and submit buttons are
        // ignored.
        if (v.getId() == R.id.btn_aLu7) {
            dismiss();
        } else if (v.getId() == R.id.btn_aeL5) {
            submitReport();
        }
    }

    /** 显示弹窗：横屏靠底部并右移，竖屏底部居中 */
    public void show() {
        // Showing is skipped when the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) return;
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = DisplayUtils.getScreenWidth(activity);
            // With only Gravity.BOTTOM, the x offset counts from the left edge, so an offset of
            // three fifths puts the two-fifths-wide popup at the right: for 2340 px, x = 1404 and
            // 1404 + 936 = 2340.
            showAtLocation(contentView, Gravity.BOTTOM, width / 5 * 3, 0);
        } else {
            // Portrait centers the popup horizontally at the bottom, with no offset.
            showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
