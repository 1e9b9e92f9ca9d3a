/*
 * Presents a feedback form with eight selectable reasons, an optional free-text box and a submit
 * button, and sends the submit through a login and subscription check. onCreate reads an int
 * launch source from the intent, then initFormListeners wires the back, submit, option, text and
 * layout listeners. It uses the views bound in initData, so that binding has to be done before it
 * runs. Each option click goes through onClick, which records a reason code "1" to "8" in
 * selectedReason, opens a detail popup for codes 4 to 7 and reveals the text box only for 8.
 * updateSubmitState reads selectedReason and the text box together, and both onClick and the text
 * watcher call it to keep the submit button in step.
 */
package com.galnezo.dub.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.ui.popwindow.CenteredPopup;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.IntentNavigator;

public class WpzzActivity extends AaaActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Starts at "0", which no option sets; submit stays disabled from initFormListeners until the
     * first option click or text edit calls updateSubmitState.
     */
    private String selectedReason = "0";

    private ImageView backButton;
    private TextView titleView;
    /**
     * Each icon is its own click target; onClick maps them by view id, in order, to reason codes
     * "1" through "8".
     */
    private MyImageView optionIcon1, optionIcon2, optionIcon3, optionIcon4, optionIcon5, optionIcon6, optionIcon7, optionIcon8;
    /**
     * Visible only while option 8 is chosen; onClick hides it at the start of every click and
     * shows it again only in the branch for code 8.
     */
    private LinearLayout optionContainer;
    private TextView titleText;
    private EditText inputEdit;
    private TextView submitButton;
    private TextView countText;
    private ScrollView scrollView;
    private TextView labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, labelSeven, labelEight;
    
    /**
     * Set in onCreate from the launch intent, falling back to 1 when the extra is absent.
     */
    private int launchSource;

    @Override
    protected int getLayoutId() {
        return R.layout.exitprocessobtn;
    }

    @Override
    protected void initView() {
        // 视图在initData中初始化
    }

    @Override
    protected void initData() {
        // 初始化视图
        backButton = findViewById(R.id.ll_aJr7);
        titleView = findViewById(R.id.sa_agd3);
        optionIcon1 = findViewById(R.id.fl_afW4);
        optionIcon2 = findViewById(R.id.btn_afU3);
        optionIcon3 = findViewById(R.id.rl_afw3);
        optionIcon4 = findViewById(R.id.fl_afu7);
        optionIcon5 = findViewById(R.id.rl_afu8);
        optionIcon6 = findViewById(R.id.btn_afT6);
        optionIcon7 = findViewById(R.id.sa_afT0);
        optionIcon8 = findViewById(R.id.sa_aft8);
        optionContainer = findViewById(R.id.sp_ann2);
        titleText = findViewById(R.id.fl_alO7);
        inputEdit = findViewById(R.id.sp_aJE8);
        submitButton = findViewById(R.id.ll_aEg1);
        countText = findViewById(R.id.sa_alw8);
        scrollView = findViewById(R.id.ll_aCC4);
        labelOne = findViewById(R.id.sa_aFe0);
        labelTwo = findViewById(R.id.sa_aFE4);
        labelThree = findViewById(R.id.rv_aFf4);
        labelFour = findViewById(R.id.sp_aFC2);
        labelFive = findViewById(R.id.rv_aFd1);
        labelSix = findViewById(R.id.fl_aFd0);
        labelSeven = findViewById(R.id.iv_aFD8);
        labelEight = findViewById(R.id.iv_aFc5);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    /**
     * Sets the starting icon state and fills the static texts from StringUtils string indexes; the
     * click and text listeners are attached separately in initFormListeners, called from onCreate.
     */
    @Override
    protected void setupListeners() {
        // 重置所有图标
        resetOptionIcons();

        // 设置文本内容
        titleView.setText(StringUtils.getInstance().getStringByIndex(1035));
        titleText.setText(StringUtils.getInstance().getStringByIndex(1055));
        
        labelOne.setText(StringUtils.getInstance().getStringByIndex(1038));
        labelTwo.setText(StringUtils.getInstance().getStringByIndex(1037));
        labelThree.setText(StringUtils.getInstance().getStringByIndex(1036));
        labelFour.setText(StringUtils.getInstance().getStringByIndex(1081));
        labelFive.setText(StringUtils.getInstance().getStringByIndex(1042));
        labelSix.setText(StringUtils.getInstance().getStringByIndex(1041));
        labelSeven.setText(StringUtils.getInstance().getStringByIndex(1040));
        labelEight.setText(StringUtils.getInstance().getStringByIndex(1046));
        
        // 设置提交按钮文本
        submitButton.setText(StringUtils.getInstance().getStringByIndex(774));
    }

    /**
     * Any child activity that returns RESULT_OK closes this form as well, whatever the requestCode
     * was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Clearing every icon and hiding the text box first leaves exactly one option marked once a
     * branch matches. A view id that matches no branch leaves all icons cleared, the box hidden
     * and selectedReason unchanged, but the button state is still re-evaluated.
     */
    @Override
    public void onClick(View view) {
        resetOptionIcons();
        optionContainer.setVisibility(View.GONE);

        if (view.getId() == R.id.fl_afW4) {
            optionIcon1.setMyImageDrawable(254);
            selectedReason = "1";
        } else if (view.getId() == R.id.btn_afU3) {
            optionIcon2.setMyImageDrawable(254);
            selectedReason = "2";
        } else if (view.getId() == R.id.rl_afw3) {
            optionIcon3.setMyImageDrawable(254);
            selectedReason = "3";
        } else if (view.getId() == R.id.fl_afu7) {
            optionIcon4.setMyImageDrawable(254);
            selectedReason = "4";
            // Codes 4 to 7 also open the detail popup. Its actions can either continue to the
            // login check or close the whole activity.
            showDetailPopup(4);
        } else if (view.getId() == R.id.rl_afu8) {
            optionIcon5.setMyImageDrawable(254);
            selectedReason = "5";
            showDetailPopup(5);
        } else if (view.getId() == R.id.btn_afT6) {
            optionIcon6.setMyImageDrawable(254);
            selectedReason = "6";
            showDetailPopup(6);
        } else if (view.getId() == R.id.sa_afT0) {
            optionIcon7.setMyImageDrawable(254);
            selectedReason = "7";
            showDetailPopup(7);
        } else if (view.getId() == R.id.sa_aft8) {
            optionIcon8.setMyImageDrawable(254);
            selectedReason = "8";
            // Only code 8 exposes the text box, and updateSubmitState then requires non-blank
            // text. For example, picking 8 with an empty box disables submit until something is
            // typed.
            optionContainer.setVisibility(View.VISIBLE);
            // 显示输入框
        }
        
        // Runs after selectedReason has been updated, so the button reflects the new choice rather
        // than the previous one.
        updateSubmitState();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras key comes from the same StringUtils.decryptAesEcb call that start() uses when
        // writing keyId, so the two stay paired.
        launchSource = getIntent().getIntExtra(StringUtils.decryptAesEcb("", ""), 1);

        // Must come after super.onCreate, since it dereferences views bound in initData.
        initFormListeners();
    }

    // 重置所有选项图标
    private void resetOptionIcons() {
        // Puts all eight icons back on drawable index 267. onClick relies on this to clear the
        // previous pick before giving the new one index 254.
        optionIcon1.setMyImageDrawable(267);
        optionIcon2.setMyImageDrawable(267);
        optionIcon3.setMyImageDrawable(267);
        optionIcon4.setMyImageDrawable(267);
        optionIcon5.setMyImageDrawable(267);
        optionIcon6.setMyImageDrawable(267);
        optionIcon7.setMyImageDrawable(267);
        optionIcon8.setMyImageDrawable(267);
    }
    
    // 显示详情弹窗
    private void showDetailPopup(int type) {
        // 根据不同类型显示不同的详情内容
        View popupView = LayoutInflater.from(this).inflate(R.layout.megaconceptstrong, null);
        // A fresh popup is inflated on every call. The close area and both text actions each
        // dismiss this instance before doing anything else.
        PopupWindow popupWindow = new CenteredPopup(popupView, null).getPopupWindow();

        RelativeLayout dub_close = popupView.findViewById(R.id.sa_ahj7);
        dub_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        
        TextView textView1 = popupView.findViewById(R.id.sa_agI2);
        TextView textView2 = popupView.findViewById(R.id.sa_aFZ7);
        
        TextView textView3 = popupView.findViewById(R.id.sa_aLg1);
        TextView textView4 = popupView.findViewById(R.id.rv_aKy4);
        
        textView1.setText(StringUtils.getInstance().getStringByIndex(1053));
        textView2.setText(StringUtils.getInstance().getStringByIndex(1086));
        
        // Only the two body texts vary with type; the header and action texts are set for every
        // type. A type outside 4 to 7 leaves textView3 and textView4 as inflated.
        if (type == 4) {
            textView3.setText(StringUtils.getInstance().getStringByIndex(1039));
            textView4.setText(StringUtils.getInstance().getStringByIndex(1030));
        } else if (type == 5) {
            textView3.setText(StringUtils.getInstance().getStringByIndex(1042));
            textView4.setText(StringUtils.getInstance().getStringByIndex(1028));
        } else if (type == 6) {
            textView3.setText(StringUtils.getInstance().getStringByIndex(1062));
            textView4.setText(StringUtils.getInstance().getStringByIndex(1029));
        } else if (type == 7) {
            textView3.setText(StringUtils.getInstance().getStringByIndex(1078));
            textView4.setText(StringUtils.getInstance().getStringByIndex(1056));
        }

        // Dismisses first, then runs the same login and subscription check as the submit button.
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                checkLoginAndProceed();
            }
        });

        // Closes the popup and then the activity itself, ending the feedback flow without a
        // submit.
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });

    }
    

    /**
     * 初始化监听器
     */
    private void initFormListeners() {
        // 初始化提交按钮状态
        countText.setText("0/300");
        // Starts the counter at 0/300 and gives the button the same disabled state, background and
        // colour that updateSubmitState uses for its disabled branch.
        submitButton.setEnabled(false);
        submitButton.setBackgroundResource(R.drawable.tasksnapshotxcpt);
        submitButton.setTextColor(getResources().getColor(R.color.sp_anh));
        
        // 返回按钮点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // 提交按钮点击事件
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit runs the login and subscription check and nothing else on this path.
                checkLoginAndProceed();
            }
        });
        
        // 各个选项点击事件
        optionIcon1.setOnClickListener(this);
        optionIcon2.setOnClickListener(this);
        optionIcon3.setOnClickListener(this);
        optionIcon4.setOnClickListener(this);
        optionIcon5.setOnClickListener(this);
        optionIcon6.setOnClickListener(this);
        optionIcon7.setOnClickListener(this);
        optionIcon8.setOnClickListener(this);
        
        // 输入框文本变化监听
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // 更新字数显示
                String text = s.toString();
                // Counts the raw text, spaces included, so "ab c" shows 4/300. updateSubmitState
                // trims before its emptiness test, so "   " shows 3/300 yet still leaves submit
                // disabled under option 8.
                int length = text.length();
                countText.setText(length + "/300");
                updateSubmitState();
            }
        });
        
        // 设置键盘弹出时的滚动处理
        inputEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The visible frame's bottom compared with the root height gives the covered
                // height. For example, a root of 2000 px with a frame bottom of 1200 px yields
                // 800, above the 200 px threshold. The scroll to the end is posted so it runs
                // after the current layout pass.
                Rect r = new Rect();
                inputEdit.getWindowVisibleDisplayFrame(r);
                int screenHeight = inputEdit.getRootView().getHeight();
                int keyboardHeight = screenHeight - r.bottom;
                if (keyboardHeight > 200) { // 键盘弹出
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
    }

    /**
     * 提交所选原因及补充说明
     */
    private void submitReason() {
        // Free text is sent only for code 8, and every other code sends empty content. The report
        // uses type 18 and the current account's email, and neither callback acts on the result.
        String dec = inputEdit.getText().toString();
        String content = !TextUtils.equals(selectedReason, "8") ? "" : dec;
        RequestApi.submitReport(18, selectedReason, 0, "", content, AccountHelper.getCurrentAccount().email, new ResultCallback() {
            @Override
            public void onSuccess(int code, String msg) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }
    
    /**
     * 启动当前Activity的静态方法
     * @param context 上下文
     * @param keyId 源标识
     */
    public static void start(Context context, int keyId) {
        // Writes keyId under the same decryptAesEcb-derived key that onCreate reads back into
        // launchSource.
        Intent intent = new Intent(context, WpzzActivity.class);
        intent.putExtra(StringUtils.decryptAesEcb("", ""), keyId);
        context.startActivity(intent);
    }
    
    /**
     * 检查登录状态并继续流程
     */
    private void checkLoginAndProceed() {
        // 判断商务版和公版
        if (AdBrandManager.getInstance().isBusinessEdition()) {
            // 商务版，需要登录
            if (!AccountHelper.hasAccount()) {
                // 未登录
                IntentNavigator.launchSource(this, "9");
            } else {
                // 已登录，检查是否VIP
                if (AdBrandManager.getInstance().isVip()) {
                    // 判断账号订阅状态
                    if(TextUtils.equals(AccountHelper.getCurrentAccount().sub,"0")){
                        // Only the not-logged-in branch navigates, through launchSource with "9".
                        // The other branches either show a toast or, for a business VIP whose sub
                        // is not "0" and for a non-business VIP, return without doing anything.
                        ToastUtils.showToast(this, StringUtils.decryptAesEcb("", ""));
                    }
                } else {
                    // 商务版但非VIP，显示未订阅提示
                    ToastUtils.showToast(this, StringUtils.decryptAesEcb("", ""));

                }
            }
        } else if (!AdBrandManager.getInstance().isVip()) {
            // 公版非VIP，显示未订阅提示
            ToastUtils.showToast(this, StringUtils.decryptAesEcb("", ""));
        }
    }
    
    /**
     * 更新提交按钮状态
     */
    private void updateSubmitState() {
        // Enabled by default. Only code 8 with blank trimmed text turns it off, so options 1 to 7
        // always enable it whenever this runs.
        boolean isEnable = true;
        // 根据选中的选项类型和输入内容更新按钮状态
        if (TextUtils.equals(selectedReason, "8")) {
            String dec = inputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(dec)) {
                isEnable = false;
            }
        }

        // Each branch sets the enabled flag, the background and the text colour together, so the
        // button's look matches whether it can be clicked.
        if (!isEnable) {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.tasksnapshotxcpt);
            submitButton.setTextColor(getResources().getColor(R.color.sp_anh));
        } else {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.wishdatabasesngl);
            submitButton.setTextColor(getResources().getColor(R.color.iv_aIe));
        }
    }
    
    /**
     * Returns a label picked by substring tests on the lowercased dec. An outer test chooses one
     * of two groups of three inner tests, and the first inner match wins. Null or empty input, or
     * no match within the chosen group, returns an empty string.
     */
    private String classifyText(String dec){
        String str = "";
        if(!TextUtils.isEmpty(dec)){
            if(dec.toLowerCase().contains(StringUtils.decryptAesEcb("",""))){
                if(dec.toLowerCase().contains(StringUtils.decryptAesEcb("",""))){
                    str = StringUtils.decryptAesEcb("","");
                } else if(dec.toLowerCase().contains(StringUtils.decryptAesEcb("",""))){
                    str = StringUtils.decryptAesEcb("","");
                } else if(dec.toLowerCase().contains(StringUtils.decryptAesEcb("",""))){
                    str = StringUtils.decryptAesEcb("","");
                }
            } else {
                if(dec.toLowerCase().contains(StringUtils.decryptAesEcb("",""))){
                    str = StringUtils.decryptAesEcb("","");
                } else if(dec.toLowerCase().contains(StringUtils.decryptAesEcb("",""))){
                    str = StringUtils.decryptAesEcb("","");
                } else if(dec.toLowerCase().contains(StringUtils.decryptAesEcb("",""))){
                    str = StringUtils.decryptAesEcb("","");
                }
            }
        }
        return str;
    }
}
