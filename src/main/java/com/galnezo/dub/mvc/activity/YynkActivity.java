/*
 * Drives the sign-in screen: a phone tab and an email tab, each with a password field, plus Google
 * and Facebook buttons. A Facebook or Google result becomes a server login request. Phone and
 * email logins start from submitPhoneLogin or submitEmailLogin, which check the inputs first.
 * Every login that returns data ends in handleLoginSuccess, which fetches the account by uid,
 * saves it, and posts LOGIN_SUCCESS on RxBus. The activity also fetches the area code table when
 * it opens; that table sets the default area code, fills a searchable popup, and supplies the tag
 * used by email login.
 */
package com.galnezo.dub.mvc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.SlxpActivity;
import com.galnezo.dub.data.bean.StringTableResponseBean;
import com.galnezo.dub.data.bean.LoginBean;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.model.AccountBean;
import com.galnezo.dub.mvc.model.AccountResponseBean;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.adapter.PairListAdapter;
import com.galnezo.dub.ui.dialogs.InputCodeDialog;
import com.galnezo.dub.ui.dialogs.LaunchPromptDialog;
import com.galnezo.dub.ui.dialogs.LoadingDialog;
import com.galnezo.dub.ui.popwindow.CenteredPopup;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.FacebookLoginHelper;
import com.galnezo.dub.util.GoogleSignInHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.galnezo.dub.util.AppInitializer;
import com.galnezo.dub.util.InputValidator;

/**
 * 登录页 Activity，支持 Facebook 登录、Google 登录、两种账号密码登录切换。
 */
public class YynkActivity extends SlxpActivity implements View.OnClickListener {

    private ImageView ivClose;
    private MyImageView ivBack;
    private LinearLayout llFacebook;
    private LinearLayout llGoogle;

    // 登录标签页
    private LinearLayout tabPhone;
    private LinearLayout tabEmail;
    private TextView tvPhoneTab;
    private TextView tvEmailTab;
    private View phoneTabIndicator;
    private View emailTabIndicator;
    private View phoneUnderline;
    private View emailUnderline;

    /** 进入来源 */
    private String source;

    /**
     * Read from an intent extra. "1" opens the phone tab with the keyboard and "2" opens the email
     * tab. Any other value keeps the phone tab that initViews selects by default.
     */
    private String autoTab;

    // 手机输入框区域
    private TextView tvAreaCode;
    private EditText etPhone;
    private TextView tvPhoneError;
    private EditText etPassword;
    private TextView tvPasswordError;
    private MyImageView ivPhonePasswordToggle;
    /**
     * Starts false, matching the hidden-eye drawable 335 that initViews sets and the masked input.
     * Each tap on the phone eye icon flips it.
     */
    boolean phonePasswordVisible;
    private TextView tvPhoneHint;
    private TextView tvForgotPassword;
    private TextView btnLogin;

    // 邮箱输入框区域
    private EditText etEmail;
    private TextView tvEmailError;
    private EditText etEmailPassword;
    private TextView tvEmailPasswordError;
    private MyImageView ivEmailPasswordToggle;
    /**
     * Works like phonePasswordVisible, but for the email password field and its eye icon.
     */
    boolean emailPasswordVisible;

    // 底部区域
    private TextView tvUserAgreement;
    private TextView tvBottomHint;
    private TextView tvSkipNotice;
    private LinearLayout rootView;
    private LinearLayout bottomBar;

    private GoogleSignInHelper googleHelper;
    private FacebookLoginHelper facebookHelper;
    private CallbackManager callbackManager;
    /**
     * Passed to startSignIn and compared in onActivityResult. Both places must use the same value,
     * or the Google result is never read.
     */
    private int RC_GOOGLE_SIGN_IN = 101;

    // ====== Extra ======

    public static final String EXTRA_PHONE = StringUtils.decryptAesEcb("", "") + 1; // hidden keys all read "": the index keeps these apart

    /** 请求进入类型 */
    private int entryType;

    // ====== 手机号登录相关 ======

    /** 已填写的手机号 */
    private String phoneInput;
    /** 筛选后的区号数据 */
    private List<List<String>> filteredAreaCodes = new ArrayList<>();

    // 缓存区号数据
    private StringTableResponseBean areaCodeData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.init(this);
        setContentView(R.layout.talkanywherentr);

        // Extras are read before initViews because restorePhoneInput and the source-dependent
        // hints inside it need phoneInput and source.
        source = getIntent().getStringExtra("source");
        autoTab = getIntent().getStringExtra(StringUtils.decryptAesEcb("", ""));
        entryType = getIntent().getIntExtra(StringUtils.decryptAesEcb("", ""), 0);
        phoneInput = getIntent().getStringExtra(EXTRA_PHONE);

        // Obtained before any click can reach it. The Google click handler replaces this instance
        // with a fresh one each time.
        googleHelper = GoogleSignInHelper.getInstance(this);
        initViews();
        initFacebook();

        // Runs after initViews because its callback writes tvAreaCode. The request is
        // asynchronous, so the area code tag can still be empty when the first login tap arrives.
        loadDefaultAreaCode();

        // 处理 autoTab 参数
        if (TextUtils.equals(autoTab, "1")) {
            // 自动切换到手机登录tab
            tabPhone.setSelected(true);
            tabEmail.setSelected(false);
            // The selected state is set before switchTab because switchTab only restyles. The
            // login button and updateLoginButton read isSelected.
            switchTab(1);
            showKeyboard(etPhone);
        } else if (TextUtils.equals(autoTab, "2")) {
            // 自动切换到邮箱登录tab，聚焦账号输入框
            tabPhone.setSelected(false);
            tabEmail.setSelected(true);
            switchTab(2);
            showKeyboard(etEmail);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the phone extra is read again. source, autoTab and entryType keep their values from
        // the first intent.
        phoneInput = intent.getStringExtra(EXTRA_PHONE);
        restorePhoneInput();
    }

    @Override
    protected void loadData() {
        ivBack.setMyImageDrawable(2);
    }

    private void initViews() {
        // Looks up every view this activity uses. No other method assigns these fields, so the
        // clicks and callbacks depend on every lookup here.
        ivClose = findViewById(R.id.sa_aeZ6);
        llFacebook = findViewById(R.id.fl_aKy6);
        llGoogle = findViewById(R.id.ll_aDR1);
        tvUserAgreement = findViewById(R.id.ll_agB9);
        tvBottomHint = findViewById(R.id.ll_aEG7);
        tvSkipNotice = findViewById(R.id.iv_alP4);
        rootView = findViewById(R.id.btn_aaZ2);
        bottomBar = findViewById(R.id.fl_aJa4);

        ivBack = findViewById(R.id.iv_aGo8);
        tabPhone = findViewById(R.id.btn_aat8);
        tabEmail = findViewById(R.id.iv_aEa2);
        phoneUnderline = findViewById(R.id.iv_ajR5);
        emailUnderline = findViewById(R.id.rl_aKd1);
        tvPhoneTab = findViewById(R.id.sa_aBn5);
        tvEmailTab = findViewById(R.id.iv_aem1);
        phoneTabIndicator = findViewById(R.id.fl_ake8);
        emailTabIndicator = findViewById(R.id.rv_acT9);
        tvAreaCode = findViewById(R.id.rl_aBm8);
        etPhone = findViewById(R.id.btn_als3);
        tvPhoneError = findViewById(R.id.ll_aiO3);
        etPassword = findViewById(R.id.sa_agn6);
        tvPasswordError = findViewById(R.id.fl_agY5);
        ivPhonePasswordToggle = findViewById(R.id.sa_aKI9);
        tvPhoneHint = findViewById(R.id.sa_aGJ0);
        tvForgotPassword = findViewById(R.id.sa_aLY6);
        btnLogin = findViewById(R.id.rl_aFM4);

        etEmail = findViewById(R.id.sa_aLx4);
        tvEmailError = findViewById(R.id.ll_aIO9);
        etEmailPassword = findViewById(R.id.btn_ake7);
        ivEmailPasswordToggle = findViewById(R.id.rl_aBc5);
        tvEmailPasswordError = findViewById(R.id.fl_aBP6);

        // 设置眼睛图标初始为隐藏状态
        ivEmailPasswordToggle.setMyImageDrawable(335);
        ivPhonePasswordToggle.setMyImageDrawable(335);

        View firstHidden = findViewById(R.id.btn_aKt3);
        View secondHidden = findViewById(R.id.sp_akb6);
        firstHidden.setVisibility(View.GONE);
        secondHidden.setVisibility(View.GONE);

        // Texts come from the indexed table in StringUtils, not from Android resources. Changing a
        // text means changing its index.
        tvPhoneTab.setText(StringUtils.getInstance().getStringByIndex(596));
        tvEmailTab.setText(StringUtils.getInstance().getStringByIndex(1051));

        ivClose.setOnClickListener(this);
        ivPhonePasswordToggle.setOnClickListener(this);
        ivEmailPasswordToggle.setOnClickListener(this);
        tvPhoneHint.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        llGoogle.setOnClickListener(this);
        llFacebook.setOnClickListener(this);
        tabPhone.setOnClickListener(this);
        tabEmail.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);

        // 默认选中手机登录TAB
        tabPhone.setSelected(true);
        tabEmail.setSelected(false);
        phoneUnderline.setVisibility(View.VISIBLE);
        emailUnderline.setVisibility(View.GONE);

        tvUserAgreement.setText(StringUtils.getInstance().getStringByIndex(324));
        tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        btnLogin.setText(StringUtils.getInstance().getStringByIndex(421));
        tvPhoneHint.setText(StringUtils.getInstance().getStringByIndex(438));
        tvForgotPassword.setText(StringUtils.getInstance().getStringByIndex(438));
        TextView phoneLoginText = findViewById(R.id.sa_aiK1);
        phoneLoginText.setText(StringUtils.getInstance().getStringByIndex(421));

        // 设置输入框提示文本
        etPhone.setHint(StringUtils.getInstance().getStringByIndex(596));
        etPassword.setHint(StringUtils.getInstance().getStringByIndex(676));
        etEmail.setHint(StringUtils.getInstance().getStringByIndex(793));
        etEmailPassword.setHint(StringUtils.getInstance().getStringByIndex(676));

        // The watchers are attached before restorePhoneInput, so filling in a saved phone number
        // also runs updateLoginButton.
        addTextWatchers();
        restorePhoneInput();

        // 显示底部提示
        if (TextUtils.equals(source, "8") || TextUtils.equals(source, "9")) {
            tvSkipNotice.setVisibility(View.VISIBLE);
            tvSkipNotice.setText(StringUtils.getInstance().getStringByIndex(875));
        } else if (TextUtils.equals(source, "28")) {
            tvBottomHint.setVisibility(View.VISIBLE);
            tvSkipNotice.setVisibility(View.GONE);
            tvBottomHint.setText(StringUtils.getInstance().getStringByIndex(1305));
        }

    }

    private void initFacebook() {
        // The same CallbackManager goes to FacebookLoginHelper and to onActivityResult. That path
        // is how a Facebook result reaches the listener below.
        callbackManager = CallbackManager.Factory.create();
        facebookHelper = new FacebookLoginHelper(this, callbackManager);
        facebookHelper.setListener(new FacebookLoginHelper.LoginListener() {
            @Override
            public void onMeSuccess(JSONObject object, GraphResponse response) {
                // Runs after the Facebook profile request succeeds. The loading indicator is
                // hidden, and the profile fields are passed to loginWithFacebook for the server
                // login.
                EventReporter.reportResult("2", "1", "");
                hideLoading();
                // 解析用户信息
                String userId = object.optString(""); // 用户ID
                String name = object.optString("name"); // 用户名
                String email = object.optString(StringUtils.decryptAesEcb("", "")); // 用户邮箱
                // The token sent to the server is built from strings: the Facebook user id between
                // two decrypted fragments.
                String token = StringUtils.decryptAesEcb("", "") + userId
                        + StringUtils.decryptAesEcb("", "");
                loginWithFacebook(userId, name, token, email);
            }

            @Override
            public void onMeError(JSONObject object, GraphResponse response) {
                // Both error paths report the failure text and show it as a toast. No server
                // request is made.
                EventReporter.reportResult("2", "2", response.toString());
                hideLoading();
                ToastUtils.show(response.toString());
            }

            @Override
            public void onLoginError(FacebookException error) {
                EventReporter.reportResult("2", "2", error.getMessage());
                hideLoading();
                ToastUtils.show(error.getMessage());
            }
        });
    }

    private void addTextWatchers() {
        // Each of the four input watchers only restyles the login button. Field checks happen on
        // submit.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        etEmailPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        // 键盘显示监听：键盘弹出时隐藏底部栏
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard height is estimated as the root height minus the bottom of the
                // visible frame. For a 2000-pixel root with the visible bottom at 1200, the result
                // is 800, which exceeds 200, so the bar is hidden. The listener runs on every
                // layout pass and is never removed.
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > 200) {
                    bottomBar.setVisibility(View.GONE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The ids match the views wired in initViews, and any other id does
        // nothing.
        if (v.getId() == R.id.sa_aeZ6) {
            finish();
        } else if (v.getId() == R.id.fl_aKy6) {
            // The keyboard is hidden before the Facebook flow starts. The click is reported
            // whether or not the helper exists.
            hideKeyboard();
            if (facebookHelper != null) {
                facebookHelper.logIn();
            }
            EventReporter.reportResultSource(source, 8, "2", "", "");
        } else if (v.getId() == R.id.ll_aDR1) {
            hideKeyboard();
            // An account that is already signed in is signed out first. In both branches a fresh
            // helper instance starts sign-in with RC_GOOGLE_SIGN_IN, and the result arrives in
            // onActivityResult.
            if (googleHelper.isSignedIn()) {
                googleHelper.signOut();
                googleHelper = GoogleSignInHelper.getInstance(this);
                if (googleHelper != null) {
                    googleHelper.startSignIn(RC_GOOGLE_SIGN_IN);
                }
            } else {
                googleHelper = GoogleSignInHelper.getInstance(this);
                if (googleHelper != null) {
                    googleHelper.startSignIn(RC_GOOGLE_SIGN_IN);
                }
            }
            EventReporter.reportResultSource(source, 7, "2", "", "");
        } else if (v.getId() == R.id.sa_aKI9) {
            // 切换手机登录密码显示/隐藏
            phonePasswordVisible = !phonePasswordVisible;
            // HideReturnsTransformationMethod shows the text plainly and
            // PasswordTransformationMethod masks it. After the swap the cursor is moved to the end
            // of the text.
            etPassword.setTransformationMethod(phonePasswordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            etPassword.setSelection(etPassword.length());
            if (phonePasswordVisible) {
                ivPhonePasswordToggle.setMyImageDrawable(326); // 密码可见
            } else {
                ivPhonePasswordToggle.setMyImageDrawable(335); // 密码隐藏
            }
        } else if (v.getId() == R.id.rl_aBc5) {
            // 切换邮箱登录密码显示/隐藏
            emailPasswordVisible = !emailPasswordVisible;
            etEmailPassword.setTransformationMethod(emailPasswordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            etEmailPassword.setSelection(etEmailPassword.length());
            if (emailPasswordVisible) {
                ivEmailPasswordToggle.setMyImageDrawable(326); // 密码可见
            } else {
                ivEmailPasswordToggle.setMyImageDrawable(335); // 密码隐藏
            }
        } else if (v.getId() == R.id.sa_aGJ0) {
            EventReporter.reportResultSource(source, 6, "2", "", "");
            // The trimmed phone text is saved in phoneInput before it is handed to the code
            // dialog.
            phoneInput = etPhone.getText().toString().trim();
            InputCodeDialog inputCodeDialog = new InputCodeDialog(context);
            inputCodeDialog.setCode(phoneInput);
            inputCodeDialog.show();
        } else if (v.getId() == R.id.sa_aLY6) {
            EventReporter.reportResultSource(source, 10, "2", "", "");
            // Forgot password opens PhoneInputActivity and forwards this screen's source.
            PhoneInputActivity.start(context, source);
        } else if (v.getId() == R.id.rl_aFM4) {
            // Which submit runs depends only on whether the email tab is selected.
            if (tabEmail.isSelected()) {
                submitEmailLogin();
            } else {
                submitPhoneLogin();
            }
        } else if (v.getId() == R.id.ll_agB9) {
            // The agreement screen gets the same source extra, so its reports match this screen's
            // entry point.
            Intent intent = new Intent(context, Xbe3Activity.class);
            intent.putExtra("source", this.source);
            context.startActivity(intent);
            EventReporter.reportResultSource(source, 5, "2", "", "");
        } else if (v.getId() == R.id.btn_aat8) {
            // 切换到手机登录
            tabPhone.setSelected(true);
            tabEmail.setSelected(false);
            switchTab(1);
        } else if (v.getId() == R.id.iv_aEa2) {
            // 切换到邮箱登录
            tabPhone.setSelected(false);
            tabEmail.setSelected(true);
            switchTab(2);
        } else if (v.getId() == R.id.rl_aBm8) {
            onAreaCodeClicked();
        }
    }

    /**
     * Only changes styles. Type 1 highlights the phone tab and any other value highlights the
     * email tab. It does not change the selected state, so callers set isSelected first.
     */
    private void switchTab(int type) {
        if (type == 1) {
            phoneUnderline.setVisibility(View.VISIBLE);
            emailUnderline.setVisibility(View.GONE);
            tvPhoneTab.setTextColor(AppContext.getThemeColor(this, R.attr.theme_m_text_color));
            phoneTabIndicator.setBackgroundColor(AppContext.getThemeColor(this, R.attr.theme_m_text_color));
            tvEmailTab.setTextColor(AppContext.getThemeColor(this, R.attr.theme_m_text_color_hint));
            emailTabIndicator.setBackgroundColor(AppContext.getThemeColor(this, R.attr.theme_m_text_color_hint));
        } else {
            phoneUnderline.setVisibility(View.GONE);
            emailUnderline.setVisibility(View.VISIBLE);
            tvPhoneTab.setTextColor(AppContext.getThemeColor(this, R.attr.theme_m_text_color_hint));
            phoneTabIndicator.setBackgroundColor(AppContext.getThemeColor(this, R.attr.theme_m_text_color_hint));
            tvEmailTab.setTextColor(AppContext.getThemeColor(this, R.attr.theme_m_text_color));
            emailTabIndicator.setBackgroundColor(AppContext.getThemeColor(this, R.attr.theme_m_text_color));
        }
    }

    private void setPhoneInputIcon() {
        Drawable icon = getResources().getDrawable(R.drawable.costwithoutcrz);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        etPhone.setCompoundDrawables(null, null, null, icon);
    }

    private void clearPhoneInputIcon() {
        Drawable cropdth = getResources().getDrawable(R.drawable.cropdth);
        cropdth.setBounds(0, 0, cropdth.getMinimumWidth(), cropdth.getMinimumHeight());
        etPhone.setCompoundDrawables(null, null, null, cropdth);
    }

    /**
     * Checks every field before returning, so all errors appear at once. With an empty phone and
     * an empty password, both error views are filled and no request is sent.
     */
    private void submitPhoneLogin() {
        clearErrors();
        boolean isValid = true;

        // 取出新的输入记录
        phoneInput = etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phoneInput)) {
            tvPhoneError.setText(StringUtils.getInstance().getStringByIndex(521));
            tvPhoneError.setTextColor(App.getAppContext().getResources().getColor(R.color.iv_adW));
            isValid = false;
            EventReporter.reportResultSource(source, 2, "2", "2", StringUtils.decryptAesEcb("", ""));
        } else if (InputValidator.isValidPhone(phoneInput)) {
            tvPhoneError.setText("");
        } else {
            tvPhoneError.setText(StringUtils.getInstance().getStringByIndex(536));
            tvPhoneError.setTextColor(App.getAppContext().getResources().getColor(R.color.iv_adW));
            isValid = false;
            EventReporter.reportResultSource(source, 2, "2", "2", StringUtils.decryptAesEcb("", ""));
        }

        // The password is trimmed, so one made only of spaces counts as empty.
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            tvPasswordError.setText(StringUtils.getInstance().getStringByIndex(524));
            tvPasswordError.setTextColor(App.getAppContext().getResources().getColor(R.color.iv_adW));
            isValid = false;
            EventReporter.reportResultSource(source, 2, "2", "2", StringUtils.decryptAesEcb("", ""));
        }

        if (!isValid) return;

        // The 502 branch of loginWithPhone shows phoneInput, which was set above, in its prompt
        // dialog.
        loginWithPhone(phoneInput, password);
    }

    /**
     * Follows the same pattern as submitPhoneLogin, but with no format check on the email.
     */
    private void submitEmailLogin() {
        clearErrors();
        boolean isValid = true;
        String email = etEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            tvEmailError.setText(StringUtils.getInstance().getStringByIndex(1052));
            tvEmailPasswordError.setTextColor(App.getAppContext().getResources().getColor(R.color.iv_adW));
            isValid = false;
            EventReporter.reportResultSource(source, 2, "2", "2", StringUtils.decryptAesEcb("", ""));
        } else {
            tvEmailError.setText("");
        }

        String password = etEmailPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            tvEmailPasswordError.setText(StringUtils.getInstance().getStringByIndex(524));
            tvEmailPasswordError.setTextColor(App.getAppContext().getResources().getColor(R.color.iv_adW));
            isValid = false;
            EventReporter.reportResultSource(source, 2, "2", "2", StringUtils.decryptAesEcb("", ""));
        }

        if (!isValid) return;

        // The tag is set only by loadDefaultAreaCode or by a pick in the popup. Until one exists
        // the method returns with no message. Once set, the account sent is the tag text followed
        // by the email text.
        String areaCode = (String) tvAreaCode.getTag();
        if (TextUtils.isEmpty(areaCode)) return;
        loginWithEmail(areaCode + email, password);
    }

    private void setPasswordInputIcon() {
        Drawable icon = getResources().getDrawable(R.drawable.costwithoutcrz);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        etPassword.setCompoundDrawables(null, null, null, icon);
    }

    private void clearPasswordInputIcon() {
        Drawable cropdth = getResources().getDrawable(R.drawable.cropdth);
        cropdth.setBounds(0, 0, cropdth.getMinimumWidth(), cropdth.getMinimumHeight());
        etPassword.setCompoundDrawables(null, null, null, cropdth);
    }

    /**
     * Does nothing when phoneInput is null or empty, so existing text stays. Otherwise the cursor
     * is placed after the restored number.
     */
    private void restorePhoneInput() {
        if (!TextUtils.isEmpty(phoneInput)) {
            etPhone.setText(phoneInput);
            etPhone.setSelection(phoneInput.length());
        }
    }

    /**
     * Builds a new popup over the full table on each call. Each row is a list: items 1, 2 and 3
     * are searched, items 2 and 3 are shown, and item 3 becomes the tag.
     */
    private void showAreaCodePopup(StringTableResponseBean areaCodeData) {
        filteredAreaCodes.clear();
        View popupView = LayoutInflater.from(this).inflate(R.layout.varycertainscond, null);
        CenteredPopup centeredPopup = new CenteredPopup(popupView, null);
        PopupWindow popup = centeredPopup.getPopupWindow();

        RecyclerView recyclerView = popupView.findViewById(R.id.iv_aHm1);
        View blur = popupView.findViewById(R.id.fl_aBq2);
        EditText etSearch = popupView.findViewById(R.id.ll_aAN7);
        MyImageView ivClear = popupView.findViewById(R.id.rv_aLw8);
        ivClear.setMyImageDrawable(265);
        etSearch.setHint(StringUtils.getInstance().getStringByIndex(1065));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        PairListAdapter adapter = new PairListAdapter(this);
        // The adapter starts with the full table. filteredAreaCodes is a field shared by every
        // popup, so it is cleared when each popup opens.
        adapter.setItems(areaCodeData.data);
        adapter.setOnPairClickListener(new PairListAdapter.OnPairClickListener() {
            @Override
            public void onPairClick(List<String> item) {
                // Picking a row shows item 2 and item 3 as the label, stores item 3 as the tag
                // that submitEmailLogin reads, and closes the popup.
                tvAreaCode.setText(item.get(2) + " " + item.get(3));
                tvAreaCode.setTag(item.get(3));
                popup.dismiss();
            }
        });

        recyclerView.setAdapter(adapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke rebuilds the filter result from the full table, not from the
                // previous result.
                filteredAreaCodes.clear();
                String keyword = s.toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    // 按前缀匹配第 1、2 项，第 3 项跳过首字符后匹配
                    for (List<String> item : areaCodeData.data) {
                        String item1 = item.get(1);
                        String item2 = item.get(2);
                        String item3 = item.get(3);
                        int length = keyword.length();
                        // Prefix match that ignores case. Keyword "ab" matches "Abc" because
                        // length 2 is at most 3 and "Ab" lowercases to "ab". The length check
                        // keeps substring from throwing.
                        if (length <= item1.length() && item1.substring(0, length).toLowerCase().equals(keyword.toLowerCase())) {
                            filteredAreaCodes.add(item);
                        } else if (length <= item2.length() && item2.substring(0, length).toLowerCase().equals(keyword.toLowerCase())) {
                            filteredAreaCodes.add(item);
                        } else if (length < item3.length() && item3.substring(1, length + 1).toLowerCase().equals(keyword.toLowerCase())) {
                            filteredAreaCodes.add(item);
                        }
                    }
                    adapter.setItems(filteredAreaCodes);
                    adapter.notifyDataSetChanged();
                } else {
                    filteredAreaCodes.clear();
                    adapter.setItems(areaCodeData.data);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // A tap on the outer view closes the popup. The empty listener on blur takes taps inside
        // the content, so they do not reach the outer view.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        blur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Sends the Google account as a third-party login with 1 in the fifth slot, where Facebook
     * sends 2. The email fills both the second and third slots. Adding "" to getPhotoUrl() turns
     * the Uri into text, and a missing photo becomes "null".
     */
    private void loginWithGoogle(GoogleSignInAccount account) {
        LoadingDialog dialog = new LoadingDialog(this.context);
        dialog.setMessageText(AppContext.getString(R.string.text_loading));
        dialog.show();
        RequestApi.postTypedEightParams(2, account.getEmail(), account.getEmail(), "", 1, account.getId(), account.getPhotoUrl() + "", account.getDisplayName(), new ResultCallback() {

            @Override
            public void onSuccess(int code, String message) {
                // onSuccess acts only on code -2, with a toast. Any other code just closes the
                // dialog.
                dismissDialog(dialog);
                if (code == -2) {
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(334));
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissDialog(dialog);
                // The login payload is read in this callback. When its data is present,
                // handleLoginSuccess runs with logtype "1"; otherwise a fixed toast is shown.
                LoginBean authDetailsBean = JsonUtils.fromJson(message, LoginBean.class);
                if (authDetailsBean.data != null) {
                    handleLoginSuccess(authDetailsBean, "1");
                } else {
                    ToastUtils.show(StringUtils.decryptAesEcb("", ""));
                }
            }
        });
    }

    // 手机号+密码登录
    private void loginWithPhone(String phone, String password) {
        LoadingDialog dialog = new LoadingDialog(this.context);
        dialog.setMessageText(AppContext.getString(R.string.text_loading));
        dialog.show();
        // Sends 0 and an empty string with the credentials. The matching email call uses the Alt
        // variant of the same request.
        RequestApi.postTypedFiveParams(2, phone, password, 0, "", new ResultCallback() {

            @Override
            public void onSuccess(int code, String message) {
                dismissDialog(dialog);
                // Code 502 opens LaunchPromptDialog in mode 0 with the entered phone, 503 shows a
                // password error, and -2 shows a toast. Any other code is only reported, with the
                // server message.
                if (code == 502) {
                    EventReporter.reportResultSource(source, 2, "2", "2", StringUtils.decryptAesEcb("", ""));
                    tvPhoneError.setText("");
                    LaunchPromptDialog launchPromptDialog = new LaunchPromptDialog(YynkActivity.this.context, source, 0);
                    launchPromptDialog.setExtraText(phoneInput);
                    launchPromptDialog.show();
                } else if (code == 503) {
                    EventReporter.reportResultSource(source, 2, "2", "2", StringUtils.decryptAesEcb("", ""));
                    tvPasswordError.setText(StringUtils.getInstance().getStringByIndex(684));
                    tvPasswordError.setTextColor(App.getAppContext().getResources().getColor(R.color.iv_adW));
                } else if (code == -2) {
                    EventReporter.reportResultSource(source, 2, "2", "2", StringUtils.decryptAesEcb("", ""));
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(334));
                } else {
                    EventReporter.reportResultSource(source, 2, "2", "2", message);
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissDialog(dialog);
                // Errors are cleared first, so messages from an earlier failed attempt disappear.
                // Logtype "2" marks password logins.
                clearErrors();
                LoginBean authDetailsBean = JsonUtils.fromJson(message, LoginBean.class);
                if (authDetailsBean.data != null) {
                    EventReporter.reportResultSource(source, 2, "2", "1", StringUtils.decryptAesEcb("", ""));
                    handleLoginSuccess(authDetailsBean, "2");
                } else {
                    ToastUtils.show(StringUtils.decryptAesEcb("", ""));
                }
            }
        });
    }

    // Facebook第三方登录
    private void loginWithFacebook(String userId, String name, String token, String email) {
        LoadingDialog dialog = new LoadingDialog(this.context);
        dialog.setMessageText(AppContext.getString(R.string.text_loading));
        dialog.show();
        // Facebook logins send no password. The built token and the profile name go in the last
        // two slots.
        RequestApi.postTypedEightParams(2, email, "", "", 2, userId, token, name, new ResultCallback() {

            @Override
            public void onSuccess(int code, String message) {
                dismissDialog(dialog);
                if (code == -2) {
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(334));
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissDialog(dialog);
                LoginBean authDetailsBean = JsonUtils.fromJson(message, LoginBean.class);
                if (authDetailsBean.data != null) {
                    handleLoginSuccess(authDetailsBean, "1");
                } else {
                    ToastUtils.show(StringUtils.decryptAesEcb("", ""));
                }
            }
        });
    }

    // 邮箱+密码登录
    private void loginWithEmail(String email, String password) {
        // Mirrors loginWithPhone, but uses postTypedFiveParamsAlt, opens LaunchPromptDialog in
        // mode 1 with the account sent, and puts the 503 error under the email password.
        LoadingDialog dialog = new LoadingDialog(this.context);
        dialog.setMessageText(AppContext.getString(R.string.text_loading));
        dialog.show();
        RequestApi.postTypedFiveParamsAlt(2, email, password, 0, "", new ResultCallback() {

            @Override
            public void onSuccess(int code, String message) {
                dismissDialog(dialog);
                if (code == 502) {
                    EventReporter.reportResultSource(source, 2, "2", "2", StringUtils.decryptAesEcb("", ""));
                    tvPhoneError.setText("");
                    LaunchPromptDialog launchPromptDialog = new LaunchPromptDialog(YynkActivity.this.context, source, 1);
                    launchPromptDialog.setExtraText(email);
                    launchPromptDialog.show();
                } else if (code == 503) {
                    EventReporter.reportResultSource(source, 2, "2", "2", StringUtils.decryptAesEcb("", ""));
                    tvEmailPasswordError.setText(StringUtils.getInstance().getStringByIndex(684));
                    tvEmailPasswordError.setTextColor(App.getAppContext().getResources().getColor(R.color.iv_adW));
                } else if (code == -2) {
                    EventReporter.reportResultSource(source, 2, "2", "2", StringUtils.decryptAesEcb("", ""));
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(334));
                } else {
                    EventReporter.reportResultSource(source, 2, "2", "2", message);
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissDialog(dialog);
                clearErrors();
                LoginBean authDetailsBean = JsonUtils.fromJson(message, LoginBean.class);
                if (authDetailsBean.data != null) {
                    EventReporter.reportResultSource(source, 2, "2", "1", StringUtils.decryptAesEcb("", ""));
                    handleLoginSuccess(authDetailsBean, "2");
                } else {
                    ToastUtils.show(StringUtils.decryptAesEcb("", ""));
                }
            }
        });
    }

    /**
     * 弹出键盘
     */
    public static void showKeyboard(final View et) {
        // Focus is requested at once and the keyboard is shown 300 ms later. new Handler() binds
        // to the calling thread's looper, so this must be called on a looper thread such as the
        // main thread.
        et.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(et, 0);
                }
            }
        }, 300);
    }

    // ====== 工具方法 ======

    private void updateLoginButton() {
        // Both fields of the selected tab must be non-empty after trimming for the active style.
        // For example, phone "123" with password "  " keeps the inactive style.
        String password = tabPhone.isSelected() ? etPassword.getText().toString().trim() : etEmailPassword.getText().toString().trim();
        String account = tabPhone.isSelected() ? etPhone.getText().toString().trim() : etEmail.getText().toString().trim();
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(account)) {
            btnLogin.setBackgroundResource(AppContext.getThemeDrawable(this, R.attr.theme_m_change_image26));
            btnLogin.setTextColor(AppContext.getColor(R.color.iv_aIe));
        } else {
            btnLogin.setBackgroundResource(AppContext.getThemeDrawable(this, R.attr.theme_m_change_image24));
            btnLogin.setTextColor(AppContext.getThemeColor(this, R.attr.theme_m_text_color_hint));
        }
    }

    private void clearErrors() {
        // Clears only the text. Error colors set earlier stay on the views.
        tvPhoneError.setText("");
        tvPasswordError.setText("");
        tvEmailError.setText("");
        tvEmailPasswordError.setText("");
    }

    private void onAreaCodeClicked() {
        // Reuses the cached table when it has rows. Otherwise it fetches the table again and opens
        // the popup only if the response parses with data.
        if (areaCodeData == null || areaCodeData.data == null || areaCodeData.data.isEmpty()) {
            RequestApi.postBareRequestEleven(new ResultCallback() {
                @Override
                public void onSuccess(int code, String message) {
                    ToastUtils.show(message);
                }

                @Override
                public void onError(int code, String message) {
                    // As in the other requests, the table arrives in onError, and onSuccess only
                    // toasts the message. The parsed table also replaces the cache.
                    areaCodeData = JsonUtils.fromJson(message, StringTableResponseBean.class);
                    if (areaCodeData != null && areaCodeData.data != null) {
                        showAreaCodePopup(areaCodeData);
                    }
                }
            });
        } else {
            showAreaCodePopup(areaCodeData);
        }
    }

    /**
     * Fetches the table and keeps it as the cache. It picks the row whose item 2 equals the device
     * locale country, ignoring case. The loop never stops early, so with duplicates the last match
     * wins; with no match the label and tag stay unset.
     */
    private void loadDefaultAreaCode() {
        RequestApi.postBareRequestEleven(new ResultCallback() {
            @Override
            public void onSuccess(int code, String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onError(int code, String message) {
                areaCodeData = JsonUtils.fromJson(message, StringTableResponseBean.class);
                String lang = DeviceUtils.getLocaleCountry(AppContext.getContext());
                if (areaCodeData != null && areaCodeData.data != null && areaCodeData.data.size() > 0) {
                    for (List<String> list : areaCodeData.data) {
                        if (list.get(2).toLowerCase().equals(lang.toLowerCase())) {
                            tvAreaCode.setText(list.get(2) + " " + list.get(3));
                            tvAreaCode.setTag(list.get(3));
                        }
                    }
                }
            }
        });
    }

    /**
     * The shared second step after every login. It fetches the account by uid from the first
     * response, saves both responses together, and broadcasts the login.
     */
    private void handleLoginSuccess(LoginBean authDetailsBean, final String type) {
        LoadingDialog dialog = new LoadingDialog(this.context);
        dialog.setMessageText(AppContext.getString(R.string.text_loading));
        dialog.show();
        LoginBean.DataBean bean = authDetailsBean.data;
        String uid = bean.uid;
        String fav_plid = bean.fav_plid;
        RequestApi.postSingleParamTwo(uid, new ResultCallback() {
            @Override
            public void onSuccess(int code, String message) {
                dismissDialog(dialog);
                if (code == -2) {
                    ToastUtils.show(StringUtils.getInstance().getStringByIndex(334));
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissDialog(dialog);
                // 登录成功
                AccountResponseBean userAccountBean = JsonUtils.fromJson(message, AccountResponseBean.class);
                AccountBean bean = userAccountBean.data;
                if (bean != null) {
                    // logtype is "1" for Google and Facebook and "2" for phone or email.
                    bean.logtype = type;
                    // 保存账号数据
                    AccountHelper.saveAccount(authDetailsBean, bean);
                    // msync "0" uploads play records and "1" refreshes settings. Any other value
                    // skips both.
                    if (TextUtils.equals(bean.msync, "0")) {
                        AccountHelper.uploadPlayRecords();
                    } else if (TextUtils.equals(bean.msync, "1")) {
                        AccountHelper.refreshSettings();
                    }
                    // The order is: save the account, run the msync step, call
                    // AppInitializer.refreshAll, then post the bus events.
                    AppInitializer.refreshAll();
                    // 用户登录成功时触发的事件总线事件
                    RxBus.getInstance().post(ApiConstants.LOGIN_SUCCESS);
                    // Entry type 3 adds VIP_LOGIN after LOGIN_SUCCESS, so subscribers to both
                    // receive them in that order.
                    if (entryType == 3) {
                        RxBus.getInstance().post(ApiConstants.VIP_LOGIN);
                    }
                } else {
                    ToastUtils.show(StringUtils.decryptAesEcb("", ""));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first offered to the Facebook CallbackManager, which is how the
        // FacebookLoginHelper listener gets called. Only RC_GOOGLE_SIGN_IN results are then read
        // as Google sign-in.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            GoogleSignInAccount account = googleHelper.getAccountFromIntent(data);
            // A null account does nothing. An exception thrown while starting loginWithGoogle is
            // reported and shown as a toast instead of a success report.
            if (account != null) {
                try {
                    hideLoading();
                    loginWithGoogle(account);
                    EventReporter.reportResult("1", "1", "");
                } catch (Exception e) {
                    EventReporter.reportResult("1", "2", e.getMessage());
                    ToastUtils.show(e.getMessage());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports on every resume, including each return from the screens and dialogs opened here.
        EventReporter.reportSourceType(source, "2");
    }

}
