/*
 * Runs a login screen that offers phone or email sign-in with a password, plus Google and Facebook
 * sign-in, with the layout, title and back behaviour chosen by the integer "type" extra. onCreate
 * binds the views and fetches the region list, which sets regionPicker's text and a code tag
 * (entry element 3) for the email flow to prefix. Phone submission validates locally and requests
 * an SMS code; a response body with status 200 starts a short countdown and hands the number and
 * password to IntentNavigator.launchPlayer. Social sign-ins post the account data, then fetch the
 * profile by uid, save it through AccountHelper and broadcast login success on RxBus. Two
 * CountDownTimer fields drive the button labels, and onDestroy cancels them.
 */
package com.galnezo.dub.mvc.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.SlxpActivity;
import com.galnezo.dub.data.bean.SimpleResponseBean;
import com.galnezo.dub.data.bean.RegionListBean;
import com.galnezo.dub.data.bean.LoginBean;
import com.galnezo.dub.mvc.common.ExtendedResultCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.model.AccountBean;
import com.galnezo.dub.mvc.model.AccountResponseBean;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.adapter.PairListAdapter;
import com.galnezo.dub.ui.dialogs.LoadingDialog;
import com.galnezo.dub.ui.dialogs.StartPromptDialog;
import com.galnezo.dub.ui.popwindow.CenteredPopup;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.DeviceUtils;
import com.galnezo.dub.util.FacebookLoginHelper;
import com.galnezo.dub.util.GoogleSignInHelper;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.StringUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.galnezo.dub.util.AppInitializer;
import com.galnezo.dub.util.InputValidator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One onClick implementation serves every clickable view in the screen and dispatches on the view
 * id.
 */
public class Xbe3Activity extends SlxpActivity implements View.OnClickListener {
/**
 * Extra keys read in onCreate and onNewIntent: the first carries text to pre-fill, the second
 * picks the field it goes into (0 for phone, anything else for email).
 */
public static final String PREFILL_EXTRA_KEY = StringUtils.decryptAesEcb("", "");
public static final String POSITION_EXTRA_KEY = StringUtils.decryptAesEcb("", "");
    /**
     * Comes from the "type" extra and defaults to 0. Value 3 picks another layout, and together
     * with the channel flag checked in loadData, setupInputWatchers and onBackPressed it changes
     * the title, the banner and the back key.
     */
    private int loginType;
    /**
     * Passed to nearly every EventReporter call and forwarded to the screens this one opens. The
     * values "8" and "9" also make helpText visible.
     */
    private String source;
    private ImageView backButton;
    private MyImageView logoImage;
    private TextView helpText,titleText;
    private LinearLayout facebookButton,googleButton;
    private FacebookLoginHelper facebookLogin;
    private GoogleSignInHelper googleSignIn;
    /**
     * Passed to startSignIn and compared in onActivityResult to recognise the Google sign-in
     * result.
     */
    private int googleSignInRequestCode=1001;
    /**
     * Created in initFacebookLogin. onActivityResult forwards every result to it before the Google
     * check.
     */
    private CallbackManager callbackManager;
    private ScrollView scrollView;
    private LinearLayout rootLayout;
    /**
     * Hidden by the global layout listener while the soft keyboard appears to be open, and shown
     * again when it closes.
     */
    private LinearLayout bottomBar;
    private LinearLayout emailTab,phoneTab;
    private View phonePanel,emailPanel2;
    private TextView phoneTabLabel,emailTabLabel;
    private View phoneTabUnderline,emailTabUnderline;
    private MyImageView bannerImage;
    private TextView regionPicker;
    private EditText emailInput;
    private TextView emailError;
    private EditText emailPasswordInput;
    private MyImageView emailPasswordToggle;
    private TextView emailPasswordError;
    /**
     * Cached from the region request. Each entry is a List<String> read at indexes 1, 2 and 3.
     * showRegionPicker reuses the cache only when it holds at least one entry.
     */
    private RegionListBean regionList;
    private TextView loginButton;
    private TextView footerText;
    /**
     * Holds the launch pre-fill at first. onPhoneLoginClicked overwrites it with the typed phone
     * number, which the 502 dialog in requestSmsCode later receives.
     */
    private String prefillValue;
    private int prefillMode;
    private EditText phoneInput;
    private TextView phoneError;
    private MyImageView passwordToggle;
    private EditText passwordInput;
    private TextView passwordError;
    private TextView sendCodeButton;
    private TextView termsText;
    private TextView agreementText;
    /**
     * Starts false, which matches the masked input and drawable 335 set in bindViews. onClick
     * flips it on each tap of the toggle.
     */
    boolean passwordVisible;

    boolean emailPasswordVisible;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.register(this);
        // A missing extra gives 0, which takes the second layout and, in setupInputWatchers, the
        // branch that shows the back button.
        loginType=getIntent().getIntExtra("type",0);
        if (loginType==3){
            setContentView(R.layout.datareservenq);
        }else {
            setContentView(R.layout.mathuselesswrt);
        }
        source = getIntent().getStringExtra("source");
        // These extras must be read before bindViews, because fillPrefill runs inside it and reads
        // prefillValue and prefillMode.
        prefillValue = getIntent().getStringExtra(PREFILL_EXTRA_KEY);
        prefillMode = getIntent().getIntExtra(POSITION_EXTRA_KEY, 0);
        // Fetched here so the Google button has a helper even before its first tap. onClick
        // fetches a fresh one again anyway.
        googleSignIn= GoogleSignInHelper.getInstance(this);
        // 1. 初始化所有控件引用
        bindViews();
        // 2. 加载国家地区列表数据
        loadRegionsAndSelectDefault();

    }

    @Override
    protected void loadData() {
        footerText.setVisibility(View.VISIBLE);
        if(loginType == 1){
            titleText.setText(StringUtils.getInstance().getStringByIndex(1461));
        }else if(loginType == 2){
            titleText.setText(StringUtils.getInstance().getStringByIndex(1507));
        }else if(loginType == 3){
            // This channel flag being "1" selects the alternate type-3 title. The same flag hides
            // the banner in setupInputWatchers and blocks the back key in onBackPressed.
            if (TextUtils.equals(ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText141,""),"1")){
                titleText.setText(StringUtils.getInstance().getStringByIndex(1558));
            }else {
                titleText.setText(StringUtils.getInstance().getStringByIndex(1557));
            }
            footerText.setVisibility(View.GONE);
        }
        logoImage.setMyImageDrawable(2);
    }

    /**
     * The order inside matters. Views are looked up first. The default phone-tab state is set
     * before fillPrefill so a pre-fill can switch to the email tab. setupInputWatchers runs before
     * the helpText check at the end, so that check can override the visibility set there.
     */
    private void bindViews() {
        logoImage = findViewById(R.id.iv_aGo8);
        backButton = findViewById(R.id.sa_aeZ6);
        helpText = findViewById(R.id.iv_alP4);
        titleText = findViewById(R.id.ll_aEG7);
        facebookButton = findViewById(R.id.fl_aKy6);
        footerText = findViewById(R.id.sa_aiK1);
        googleButton = findViewById(R.id.ll_aDR1);
        termsText = findViewById(R.id.sa_akB6);

        scrollView = findViewById(R.id.ll_aCC4);
        rootLayout = findViewById(R.id.btn_aaZ2);
        bottomBar = findViewById(R.id.sa_akf3);

        phoneTab = findViewById(R.id.btn_aat8);
        emailTab = findViewById(R.id.iv_aEa2);
        phonePanel = findViewById(R.id.iv_ajR5);
        emailPanel2 =findViewById(R.id.rl_aKd1);
        phoneTabLabel = findViewById(R.id.sa_aBn5);
        emailTabLabel = findViewById(R.id.iv_aem1);
        phoneTabUnderline = findViewById(R.id.fl_ake8);
        emailTabUnderline = findViewById(R.id.rv_acT9);
        bannerImage = findViewById(R.id.sa_aci2);
        loginButton = findViewById(R.id.sp_akb6);
        sendCodeButton = findViewById(R.id.btn_aKt3);
        agreementText = findViewById(R.id.fl_aFn6);
        // 手机号相关视图
        phoneInput = findViewById(R.id.btn_als3);
        phoneError = findViewById(R.id.ll_aiO3);
        regionPicker = findViewById(R.id.rl_aBm8);
        passwordToggle = findViewById(R.id.sa_aKI9);
        passwordInput = findViewById(R.id.sa_agn6);
        passwordError = findViewById(R.id.fl_agY5);

        // 邮箱相关视图
        emailInput = findViewById(R.id.sa_aLx4);
        emailError = findViewById(R.id.ll_aIO9);
        emailPasswordInput = findViewById(R.id.btn_ake7);
        emailPasswordToggle = findViewById(R.id.rl_aBc5);
        // Both eye toggles start with drawable 335, the same image onClick restores when the field
        // goes back to masked.
        emailPasswordToggle.setMyImageDrawable(335);
        passwordToggle.setMyImageDrawable(335);
        emailPasswordError = findViewById(R.id.fl_aBP6);

        phoneTabLabel.setText(StringUtils.getInstance().getStringByIndex(596));
        emailTabLabel.setText(StringUtils.getInstance().getStringByIndex(1051));
        //初始化按钮点击
        bannerImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        emailPasswordToggle.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        phoneTab.setOnClickListener(this);
        emailTab.setOnClickListener(this);
        regionPicker.setOnClickListener(this);

        // 默认选中 Tab1（手机号）
        phoneTab.setSelected(true);
        emailTab.setSelected(false);
        bannerImage.setSelected(false);

        phonePanel.setVisibility(View.VISIBLE);
        emailPanel2.setVisibility(View.GONE);

        // The password hint string 523 is shown by default and is reused as the invalid-password
        // message. resetPhoneError puts it back with its neutral colour.
        passwordError.setText(StringUtils.getInstance().getStringByIndex(523));
        emailPasswordError.setText(StringUtils.getInstance().getStringByIndex(523));
        resetSendCodeText();
        resetLoginText();
        ((TextView) findViewById(R.id.sa_aiK1)).setText(StringUtils.getInstance().getStringByIndex(337));
        googleButton.setOnClickListener(this);
        phoneInput.setHint(StringUtils.getInstance().getStringByIndex(596));
        emailInput.setHint(StringUtils.getInstance().getStringByIndex(793));

        passwordInput.setHint(StringUtils.getInstance().getStringByIndex(676));
        emailPasswordInput.setHint(StringUtils.getInstance().getStringByIndex(676));

        setupInputWatchers();
        fillPrefill();
        setupAgreementText();
        setupPolicyText();
        initFacebookLogin();
        // setupInputWatchers has already made helpText GONE or INVISIBLE for every loginType, so
        // this visibility wins for sources "8" and "9".
        if (TextUtils.equals(source, "8") || TextUtils.equals(source, "9")) {
            helpText.setVisibility(View.VISIBLE);
            helpText.setText(StringUtils.getInstance().getStringByIndex(875));
        }

    }

    /**
     * 按登录类型显示标题/返回控件，并监听输入框和键盘状态。
     */
    private void setupInputWatchers() {
        // Types 1 and 2 show title and banner and hide back and help. Type 3 does the same but
        // hides the banner when the channel flag is "1". Any other type, including the default 0,
        // shows only the back button.
        if (loginType == 1 || loginType == 2) {
            titleText.setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            helpText.setVisibility(View.GONE);
        } else if (loginType == 3) {
            titleText.setVisibility(View.VISIBLE);
            if (TextUtils.equals(ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText141, ""), "1")) {
                bannerImage.setVisibility(View.GONE);
            } else {
                bannerImage.setVisibility(View.VISIBLE);
            }
            backButton.setVisibility(View.GONE);
            helpText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.GONE);
            bannerImage.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            helpText.setVisibility(View.INVISIBLE);
        }

        // The phone and password watchers both call updatePhoneLoginButton, so the send button's
        // style always reflects both fields after any edit in either one.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                updatePhoneLoginButton();
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                updateEmailLoginButton();
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                updatePhoneLoginButton();
            }
        });

        emailPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                updateEmailLoginButton();
            }
        });

        // Treats the window as having a keyboard when the root view's height minus the visible
        // frame's bottom is over 200 px. For example, a root of 2400 and r.bottom of 1500 give
        // 900, so bottomBar is hidden. The listener is never removed and runs on every layout
        // pass.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rootLayout.getWindowVisibleDisplayFrame(r);
                        int keypadHeight = rootLayout.getRootView().getHeight() - r.bottom;
                        if (keypadHeight > 200) {
                            // 键盘弹出
                            bottomBar.setVisibility(View.GONE);
                        } else {
                            // 键盘收起
                            bottomBar.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Changes only the look of sendCodeButton. The button stays clickable either way, and
     * onPhoneLoginClicked does the real checks. Because of trim, whitespace-only input counts as
     * empty.
     */
    private void updatePhoneLoginButton() {
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            sendCodeButton.setBackgroundResource(AppContext.getAttrResId(this, R.attr.theme_m_change_image26));
            sendCodeButton.setTextColor(getResources().getColor(R.color.iv_aIe));
        } else {
            sendCodeButton.setBackgroundResource(AppContext.getAttrResId(this, R.attr.theme_m_change_image24));
            sendCodeButton.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_text_color_hint));
        }
    }

    /**
     * Runs 6000 ms with 1000 ms ticks and is started only after a successful SMS request. The
     * label shows whole seconds by integer division, so 5999 ms shows "(5)". The button stays
     * disabled until onFinish restores it and its label.
     */
    CountDownTimer sendCodeTimer  =new CountDownTimer(6000, 1000) {
        public void onTick(long millisUntilFinished) {
            String getVerCodes= StringUtils.getInstance().getStringByIndex(856);
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(getVerCodes+"(" + millisUntilFinished / 1000 + ")");
        }
        public void onFinish() {
            sendCodeButton.setEnabled(true);
            resetSendCodeText();
        }
    };


    /**
     * Same pattern as sendCodeTimer, but for loginButton over 60000 ms. loginWithEmail starts it
     * before sending the request, so the button is disabled for the full minute whatever the
     * request returns.
     */
    CountDownTimer loginTimer  =new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            String getVerCodes= StringUtils.getInstance().getStringByIndex(856);
            loginButton.setEnabled(false);
            loginButton.setText(getVerCodes+"(" + millisUntilFinished / 1000 + ")");
        }
        public void onFinish() {
            loginButton.setEnabled(true);
            resetLoginText();
        }
    };

    /**
     * 切换手机号(1)/邮箱(2) Tab 的面板和标签颜色。
     */
    private void switchTab(int tab) {
        if (tab == 1) {
            phonePanel.setVisibility(View.VISIBLE);
            emailPanel2.setVisibility(View.GONE);

            phoneTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_text_color));
            phoneTabUnderline.setBackgroundColor(AppContext.getAttrColor(this, R.attr.theme_m_text_color));

            emailTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_text_color_hint));
            emailTabUnderline.setBackgroundColor(AppContext.getAttrColor(this, R.attr.theme_m_text_color_hint));
        } else {
            phonePanel.setVisibility(View.GONE);
            emailPanel2.setVisibility(View.VISIBLE);

            phoneTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_text_color_hint));
            phoneTabUnderline.setBackgroundColor(AppContext.getAttrColor(this, R.attr.theme_m_text_color_hint));

            emailTabLabel.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_text_color));
            emailTabUnderline.setBackgroundColor(AppContext.getAttrColor(this, R.attr.theme_m_text_color));
        }
    }

    private void resetSendCodeText() {
        // The same string 856 serves as the idle label and as the prefix of the countdown label.
        sendCodeButton.setText(StringUtils.getInstance().getStringByIndex(856));
    }

    private void resetLoginText() {
        loginButton.setText(StringUtils.getInstance().getStringByIndex(856));
    }

    /**
     * Called when the SMS response reaches onError. It clears the phone error and returns
     * passwordError to the default hint text and colour set in bindViews.
     */
    private void resetPhoneError() {
        phoneError.setText("");
        passwordError.setText(StringUtils.getInstance().getStringByIndex(523));
        passwordError.setTextColor(App.getAppContext().getResources().getColor(R.color.fl_aAz));
    }

    /**
     * 有缓存时直接展示弹窗，否则先拉取国家/地区列表再展示。
     */
    private void showRegionPicker() {
        if (regionList != null&&regionList.data!=null&&regionList.data.size()>0 ) {
            showRegionPopup(regionList);
            return;
        }
        // The region list is parsed from the message given to onError, while onSuccess only toasts
        // its message. A successful parse replaces the cache used on the next tap.
        RequestApi.postBareRequestEleven(new ResultCallback() {
            @Override
            public void onSuccess(int status, String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onError(int status, String message) {
                regionList = JsonUtils.fromJson(message, RegionListBean.class);

                // Unlike the cache check above, size is not checked here, so a parsed but empty
                // list still opens the popup.
                if (regionList != null && regionList.data != null) {
                    showRegionPopup(regionList);
                }
            }
        });

    }


    /**
     * Called once from onCreate to preselect a region. Each entry whose element 2 equals the
     * device locale country, ignoring case, sets the picker text to "element2 element3" and its
     * tag to element 3. When several match the last wins. With no match the tag stays unset, and
     * email login then stops before sending.
     */
    private void loadRegionsAndSelectDefault() {

        RequestApi.postBareRequestEleven(new ResultCallback() {
            @Override
            public void onSuccess(int status, String message) {
                ToastUtils.show(message);

            }

            @Override
            public void onError(int status, String message) {
                regionList = JsonUtils.fromJson(message, RegionListBean.class);
                // Read once before the loop and compared against element 2 of every entry.
                String countryCode = DeviceUtils.getLocaleCountry(AppContext.getContext());
                if (regionList!=null&&regionList.data!=null&&regionList.data.size()>0 ) {
                    for (List<String> item : regionList.data) {
                        if (item.get(2).toLowerCase().equals(countryCode.toLowerCase())) {
                            regionPicker.setText(item.get(2)+" "+item.get(3));
                            regionPicker.setTag(item.get(3));
                        }
                    }
                }

            }
        });

    }

    /**
     * 处理邮箱登录请求，校验结果写入统计。
     */
    private void onEmailLoginClicked() {
        String email = emailInput.getText().toString().trim();
        boolean valid;
        if (TextUtils.isEmpty(email)) {
            EventReporter.trackLogin(source, 9, "1", "2",StringUtils.decryptAesEcb("",""));
            emailError.setText(StringUtils.getInstance().getStringByIndex(1052));
            valid = false;
        } else {
            emailError.setText("");
            valid = true;
        }

        String emailPassword = emailPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(emailPassword)) {
            emailPasswordError.setText(StringUtils.getInstance().getStringByIndex(524));
            emailPasswordError.setTextColor(App.getAppContext().getResources().getColor(R.color.iv_adW));
            EventReporter.trackLogin(source, 9, "1", "2",StringUtils.decryptAesEcb("",""));
            valid = false;
        } else if (!InputValidator.isValidPassword(emailPassword)) {
            emailPasswordError.setText(StringUtils.getInstance().getStringByIndex(523));
            emailPasswordError.setTextColor(App.getAppContext().getResources().getColor(R.color.iv_adW));
            EventReporter.trackLogin(source, 9, "1", "2",StringUtils.decryptAesEcb("",""));
            valid = false;
        } else {
            emailPasswordError.setText("");
        }

        if (!valid) return;

        String areacode = (String) regionPicker.getTag();
        if(!TextUtils.isEmpty(areacode)){
            loginWithEmail(areacode + email, emailPassword);
            EventReporter.trackLogin(source, 9, "1", "0",StringUtils.decryptAesEcb("",""));
        }else {
            EventReporter.trackLogin(source, 9, "1", "2",StringUtils.decryptAesEcb("",""));
        }


    }

    /**
     * Runs from bindViews and onNewIntent. An empty or null value leaves the fields and tabs
     * untouched. Mode 0 fills the phone field. Any other mode switches to the email tab first, and
     * the cursor is placed after the text.
     */
    private void fillPrefill() {
        if (!TextUtils.isEmpty(prefillValue)) {
            if (prefillMode == 0) {
                phoneInput.setText(prefillValue);
                phoneInput.setSelection(prefillValue.length());
            } else {
                phoneTab.setSelected(false);
                emailTab.setSelected(true);
                switchTab(2);
                emailInput.setText(prefillValue);
                emailInput.setSelection(prefillValue.length());
            }
        }
    }

    /**
     * 处理手机号登录请求，校验通过后请求验证码。
     */
    private void onPhoneLoginClicked() {
        // Stored in the field, not a local, because the 502 branch of requestSmsCode passes it to
        // StartPromptDialog.
        prefillValue = phoneInput.getText().toString().trim();
        boolean valid;
        if (TextUtils.isEmpty(prefillValue)) {
            phoneError.setText(StringUtils.getInstance().getStringByIndex(521));
            EventReporter.trackLogin(source, 2, "1", "2",StringUtils.decryptAesEcb("",""));
            valid = false;
        } else if (!InputValidator.isValidPhone(prefillValue)) {
            phoneError.setText(StringUtils.getInstance().getStringByIndex(536));
            EventReporter.trackLogin(source, 2, "1", "2",StringUtils.decryptAesEcb("",""));
            valid = false;
        } else {
            phoneError.setText("");
            valid = true;
        }

        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            passwordError.setText(StringUtils.getInstance().getStringByIndex(524));
            passwordError.setTextColor(App.getAppContext().getResources().getColor(R.color.iv_adW));
            EventReporter.trackLogin(source, 2, "1", "2",StringUtils.decryptAesEcb("",""));

            valid = false;
        } else if (!InputValidator.isValidPassword(password)) {
            passwordError.setText(StringUtils.getInstance().getStringByIndex(523));
            passwordError.setTextColor(App.getAppContext().getResources().getColor(R.color.iv_adW));
            EventReporter.trackLogin(source, 2, "1", "2",StringUtils.decryptAesEcb("",""));
            valid = false;
        } else {
            passwordError.setText("");
        }

        if (!valid){return;}


        // Only the phone number goes to the SMS request. The validated password is carried through
        // requestSmsCode to the next screen.
        requestSmsCode(prefillValue, password);


    }

    /**
     * Sets the base text followed by a space, then appends string 361 as a single clickable span.
     * LinkMovementMethod is required, or taps on the span would not reach onClick. The link opens
     * YynkActivity with the source and loginType.
     */
    private void setupAgreementText() {
        String baseText = StringUtils.getInstance().getStringByIndex(627);

        String linktext= StringUtils.getInstance().getStringByIndex(361);


        agreementText.setText(baseText + " ");

        SpannableString linkSpan = new SpannableString(linktext);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EventReporter.trackLogin(source, 5, "1", "", "");
                Intent intent = new Intent(context, YynkActivity.class);
                intent.putExtra("source", source);
                intent.putExtra(StringUtils.decryptAesEcb("", ""), loginType);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(App.getAppContext().getResources().getColor(R.color.ll_adE)); // 链接颜色
            }
        };
        linkSpan.setSpan(clickableSpan, 0, linktext.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.append(linkSpan);

        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Builds "str1 [privacy link] str3 [terms link]". Each link opens Kz82Activity with its URL in
     * EXTRA_URL. str5 is added only when string 633 equals the decrypted constant, ignoring case.
     * The movement method is set last so both spans respond to taps.
     */
    private void setupPolicyText() {
        String str1 = StringUtils.getInstance().getStringByIndex(694);
        String str2 = StringUtils.getInstance().getStringByIndex(693);
        String str3 = StringUtils.getInstance().getStringByIndex(692);
        String str4= StringUtils.getInstance().getStringByIndex(691);
        String str5= StringUtils.getInstance().getStringByIndex(690);

        termsText.setText(str1 + " "); // 基础文本
        // 隐私政策链接
        SpannableString svpp = new SpannableString(str2);
        svpp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent it = new Intent(context, Kz82Activity.class);
                it.putExtra(Kz82Activity.EXTRA_URL, "https://app-site.example/privacypolicy");
                context.startActivity(it);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(App.getAppContext().getResources().getColor(R.color.ll_adE)); // 链接颜色
            }
        }, 0, svpp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.append(svpp);

        // 插入连接文字
        termsText.append(" " + str3 + " ");

        // 服务条款链接
        SpannableString stos = new SpannableString(str4);
        stos.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent it = new Intent(context, Kz82Activity.class);
                it.putExtra(Kz82Activity.EXTRA_URL, "https://app-site.example/terms");
                context.startActivity(it);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(App.getAppContext().getResources().getColor(R.color.ll_adE)); // 链接颜色
            }
        }, 0, stos.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.append(stos);



        String checklboo=StringUtils.getInstance().getStringByIndex(633);
        if (StringUtils.decryptAesEcb("","").equalsIgnoreCase(checklboo) ){
            termsText.append(" "+str5);
        }

        // 设置链接点击
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Shared by every popup this activity opens. It is cleared when a popup is built and on every
     * search edit, and the adapter shows this same list while a keyword is active.
     */
    private List<List<String>> filteredRegions = new ArrayList<>();

    /**
     * A pick writes the same "element2 element3" text and element-3 tag that the default selection
     * uses, then dismisses the popup. The search box filters the cached list in place.
     */
    private void showRegionPopup(RegionListBean regionList ) {
        filteredRegions.clear();
        View popupView = LayoutInflater.from(this).inflate(R.layout.varycertainscond, null);
        CenteredPopup centeredPopup = new CenteredPopup(popupView, null);
        PopupWindow popup = centeredPopup.getPopupWindow();

        RecyclerView regionListView = popupView.findViewById(R.id.iv_aHm1);
        EditText searchInput = popupView.findViewById(R.id.ll_aAN7);
        View contentPanel = popupView.findViewById(R.id.fl_aBq2);
        MyImageView searchIcon = popupView.findViewById(R.id.rv_aLw8);
        searchIcon.setMyImageDrawable(265);
        searchInput.setHint(StringUtils.getInstance().getStringByIndex(1065));
        
        // 设置RecyclerView


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        regionListView.setLayoutManager(layoutManager);

        // 创建适配器
        PairListAdapter adapter = new PairListAdapter(this);
        adapter.setItems(regionList.data);
        adapter.setOnPairClickListener(new PairListAdapter.OnPairClickListener() {
            @Override
            public void onPairClick(List<String> item) {

                regionPicker.setText(item.get(2)+" "+item .get(3));
                regionPicker.setTag(item.get(3));

                // 关闭弹窗
                popup.dismiss();
            }
        });
        
        regionListView.setAdapter(adapter);
        
        // 设置搜索监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {

                filteredRegions.clear();
                String keyword = s.toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    // 按前缀过滤数据，编号跳过首字符比较
                    for (List<String> item : regionList.data) {
                        String name = item.get(1);
                        String name_en = item.get(2);
                        String code = item.get(3);
                        int len=keyword.length();
                        if (len<=name.length()&& name.substring(0, len).toLowerCase().equals(keyword.toLowerCase())) {
                            filteredRegions.add(item);
                        }else if (len<=name_en.length()&&name_en.substring(0, len).toLowerCase().equals(keyword.toLowerCase())) {
                            filteredRegions.add(item);

                        }else if (len<code.length()&&code.substring(1, len+1).toLowerCase().equals(keyword.toLowerCase())) {
                            filteredRegions.add(item);

                        }

                    }

                    adapter.setItems(filteredRegions);
                    adapter.notifyDataSetChanged();


                }else {
                    // Clearing the keyword shows the full cached list again.
                    filteredRegions.clear();
                    adapter.setItems(regionList.data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        
        // 设置点击监听
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        
        contentPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 阻止事件传播
            }
        });
    }



    /**
     * Sends the Google account, with the email in both the second and third arguments and 1 as the
     * fifth. A missing photo becomes the string "null" through the concatenation. A parsed
     * LoginBean with data goes on to handleLoginResponse. onSuccess only dismisses the dialog and
     * toasts string 334 for code -2.
     */
    private void googleLogin(GoogleSignInAccount account) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
        loadingDialog.show();

        RequestApi.postTypedEightParams(
                2,
                account.getEmail(),
                account.getEmail(),
                "",
                1,
                account.getId(),
                account.getPhotoUrl() + "",
                account.getDisplayName(),
                new ResultCallback() {
                    @Override
                    public void onSuccess(int code, String message) {
                        dismissDialog(loadingDialog);
                        if (code == -2) {
                            ToastUtils.show(StringUtils.getInstance().getStringByIndex(334));
                        }
                    }

                    @Override
                    public void onError(int code, String jsonString) {
                        dismissDialog(loadingDialog);
                        LoginBean loginBean = JsonUtils.fromJson(jsonString, LoginBean.class);
                        if (loginBean.data!=null) {
                            handleLoginResponse(loginBean);
                        }else {
                            ToastUtils.show(StringUtils.decryptAesEcb("", ""));
                        }

                    }
                });
    }

    /**
     * Same request as googleLogin, except the third argument is empty and the fifth is 2. The
     * response is handled the same way, and a LoginBean with data continues in
     * handleLoginResponse.
     */
    private void facebookLoginRequest(
            String facebookId,
            String nickname,
            String avatarUrl,
            String facebookEmail) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
        loadingDialog.show();
        RequestApi.postTypedEightParams(
                2,
                facebookEmail,
                "",
                "",
                2,
                facebookId,
                avatarUrl,
                nickname,
                new ResultCallback() {
                    @Override
                    public void onSuccess(int code, String message) {
                        dismissDialog(loadingDialog);
                        if (code == -2) {
                            ToastUtils.show(StringUtils.getInstance().getStringByIndex(334));
                        }
                    }

                    @Override
                    public void onError(int code, String jsonString) {
                        dismissDialog(loadingDialog);
                        LoginBean loginBean = JsonUtils.fromJson(jsonString, LoginBean.class);
                        if (loginBean.data!=null) {
                            handleLoginResponse(loginBean);
                        }else {
                            ToastUtils.show(StringUtils.decryptAesEcb("", ""));
                        }

                    }
                });
    }

    /**
     * Second step of social login. It shows its own loading dialog and fetches the profile for
     * loginBean's uid. On a profile it sets logtype "1" and saves the profile with the login bean.
     * msync "0" uploads play records, "1" refreshes settings, and any other value does neither. It
     * then broadcasts LOGIN_SUCCESS, plus CHANNEL_LOGIN_SUCCESS for type 3.
     */
    private void handleLoginResponse(LoginBean loginBean) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
        loadingDialog.show();
        
        String uid = loginBean.data.uid;
        String token = loginBean.data.fav_plid;
        RequestApi.postSingleParamTwo(
                uid,
                new ResultCallback() {
                    @Override
                    public void onSuccess(int code, String message) {
                        dismissDialog(loadingDialog); 
                        if (code == -2) {
                            ToastUtils.show(StringUtils.getInstance().getStringByIndex(334));
                        }
                    }
                    public void onError(int code, String jsonString) {
                        dismissDialog(loadingDialog); 
                        AccountResponseBean userInfoResponse = JsonUtils.fromJson(jsonString, AccountResponseBean.class);
  
                        AccountBean userInfo = userInfoResponse.data;
                        if (userInfo!=null){
                            userInfo.logtype="1";
                            AccountHelper.saveAccount(loginBean, userInfo);
                        
                            if (TextUtils.equals(userInfo.msync, "0")) {
                                AccountHelper.uploadPlayRecords();
                            } else if (TextUtils.equals(userInfo.msync, "1")) {
                                AccountHelper.refreshSettings();
                            }
                            AppInitializer.finishLogin();
                            RxBus.getInstance().post(ApiConstants.LOGIN_SUCCESS);
                            if (loginType == 3) {
                                RxBus.getInstance().post(ApiConstants.CHANNEL_LOGIN_SUCCESS);
                            }
                        }else {
                            ToastUtils.show( StringUtils.decryptAesEcb("", ""));
                        }
                    }
                });
    }

    /**
     * The callbackManager made here is the one onActivityResult feeds. On a Graph success the
     * listener reads the id, name and email fields and builds the avatar URL as decrypted prefix +
     * id + decrypted suffix before calling facebookLoginRequest. In both callbacks, "2" marks
     * Facebook in trackThirdPartyLogin and the next argument marks success "1" or failure "2".
     */
    private void initFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        facebookLogin = new FacebookLoginHelper(this, callbackManager);
        facebookLogin.setListener(new FacebookLoginHelper.LoginListener() {
            @Override
            public void onLoginError(FacebookException ex) {
                EventReporter.trackThirdPartyLogin("2", "2",ex.getMessage());
                hideLoading();

                ToastUtils.show(ex.getMessage());
            }

            @Override
            public void onMeSuccess(JSONObject object, GraphResponse response) {
                EventReporter.trackThirdPartyLogin("2", "1","");
                hideLoading();
                String id = object.optString("");
                String name = object.optString("name");
                String email = object.optString(StringUtils.decryptAesEcb("", ""));
                String avatarUrl = StringUtils.decryptAesEcb("", "") + id + StringUtils.decryptAesEcb("", "");
                facebookLoginRequest(id, name, avatarUrl, email);
            }

            @Override
            public void onMeError(JSONObject object, GraphResponse response) {
                EventReporter.trackThirdPartyLogin("2", "2",response.toString());
                hideLoading();
                ToastUtils.show(response.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == googleSignInRequestCode) {
            GoogleSignInAccount account =   googleSignIn.getAccountFromIntent(data);
            if(account!=null){

                // Any exception thrown while starting the Google request is reported with its
                // message under Google's "1" marker and shown as a toast.
                try {
                    hideLoading();
                    googleLogin(account);
                    EventReporter.trackThirdPartyLogin("1", "1","");

                } catch (Exception e) {
                    EventReporter.trackThirdPartyLogin("1", "2",e.getMessage());
                    ToastUtils.show(e.getMessage());
                }
            }

        }
    }


    /**
     * 请求短信验证码，成功后开始倒计时并进入下一页；
     * 返回 502 时弹出提示对话框。
     */
    private void requestSmsCode(String phoneNumber, String pwd) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
        loadingDialog.show();
        RequestApi.postSingleValueAlt(phoneNumber, new com.galnezo.dub.mvc.common.ExtendedResultCallback() {
            @Override
            public void onSuccess(int status, String message) {
                dismissDialog(loadingDialog);
            }

            @Override
            public void onError(int status, String message) {
                dismissDialog(loadingDialog);
                resetPhoneError();
                SimpleResponseBean bean = JsonUtils.fromJson(message, SimpleResponseBean.class);
                if (bean != null && bean.status == 200 ) {
                    EventReporter.trackLogin(source, 2, "1", "1",StringUtils.decryptAesEcb("",""));

                    if (sendCodeTimer != null) {
                        sendCodeTimer.start();
                    }
                    openNextPage(phoneNumber,pwd);
                } else {
                    ToastUtils.show(StringUtils.decryptAesEcb("",""));
                }
            }

            @Override
            public void onErrorWithData(int status, String message, String data) {
                dismissDialog(loadingDialog);

                // Only status 502 is handled here. It opens a StartPromptDialog for the typed
                // number, with a header from the response data when present. Other statuses only
                // dismiss the loading dialog.
                if ( status == 502) {
                    EventReporter.trackLogin(source, 2, "1", "2",StringUtils.decryptAesEcb("",""));

                    StartPromptDialog dialog = new StartPromptDialog(context, source);
                    dialog.setExtraId(prefillValue);
                    LoginBean.DataBean bean = JsonUtils.fromJson(data, LoginBean.class).data;
                    if (bean != null) {
                        dialog.setHeader(bean.appname, bean.iconlink);
                    }
                    dialog.show();
                }
            }
        });
    }

    /**
     * Hands the phone number, password, source and loginType to IntentNavigator.launchPlayer.
     */
    private void openNextPage(String phoneNumber,String pwd) {
        IntentNavigator.launchPlayer(context, phoneNumber, pwd, source, loginType);
    }

    /**
     * Same styling rule as updatePhoneLoginButton, applied to loginButton for the two email
     * fields.
     */
    private void updateEmailLoginButton() {
        String password = emailPasswordInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(email)) {
            loginButton.setBackgroundResource(AppContext.getAttrResId(this, R.attr.theme_m_change_image26));
            loginButton.setTextColor(getResources().getColor(R.color.iv_aIe));
        } else {
            loginButton.setBackgroundResource(AppContext.getAttrResId(this, R.attr.theme_m_change_image24));
            loginButton.setTextColor(AppContext.getAttrColor(this, R.attr.theme_m_text_color_hint));
        }
    }

    /**
     * 邮箱登录请求，成功后跳转到下一页。
     */
    public void loginWithEmail(String loginAccount, String password) {
        showLoading(0);
        if (loginTimer != null) {
            loginTimer.start();
        }
        RequestApi.postTypedIntRequest(loginAccount, 0, new com.galnezo.dub.mvc.common.ExtendedResultCallback() {
            @Override
            public void onSuccess(int status, String message) {
                hideLoading();
                EventReporter.trackLoginResult(4, source, message, 2);
                ToastUtils.show(message);
            }

            @Override
            public void onError(int status, String message) {
                hideLoading();
                emailError.setText("");
                IntentNavigator.launchPlayer(Xbe3Activity.this, loginAccount, password, source, loginType);
                ToastUtils.show(StringUtils.decryptAesEcb("",""));
                EventReporter.trackLoginResult(4, source, StringUtils.decryptAesEcb("",""), 2);
            }

            @Override
            public void onErrorWithData(int status, String message, String data) {
                hideLoading();
                emailError.setText(message);
                EventReporter.trackLoginResult(4, source, message, 2);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sa_aeZ6) {
            finish();
        } else if (view.getId() == R.id.fl_aKy6) {

            showProgress();
            if(facebookLogin!=null){

                facebookLogin.logIn();
            }

            EventReporter.trackLogin(source, 8, "1", "", "");
        } else if (view.getId() == R.id.sa_aKI9) {
            passwordVisible = !passwordVisible;
            passwordInput.setTransformationMethod(
                    passwordVisible ? HideReturnsTransformationMethod.getInstance()
                            : PasswordTransformationMethod.getInstance());
            passwordInput.setSelection(passwordInput.length());
            if (passwordVisible) {
                passwordToggle.setMyImageDrawable(326);
            } else {
                passwordToggle.setMyImageDrawable(335);
            }
        } else if (view.getId() == R.id.rl_aBc5) {
            emailPasswordVisible = !emailPasswordVisible;
            emailPasswordInput.setTransformationMethod(
                    emailPasswordVisible ? HideReturnsTransformationMethod.getInstance()
                            : PasswordTransformationMethod.getInstance());
            emailPasswordInput.setSelection(emailPasswordInput.length());
            if (emailPasswordVisible) {
                emailPasswordToggle.setMyImageDrawable(326);
            } else {
                emailPasswordToggle.setMyImageDrawable(335);
            }
        } else if (view.getId() == R.id.btn_aKt3) {
            onPhoneLoginClicked();
        } else if (view.getId() == R.id.sp_akb6) {
            onEmailLoginClicked();
        } else if (view.getId() == R.id.ll_aDR1) {
            showProgress();

            // When already signed in, it signs out first. Both branches then fetch the helper
            // again and start sign-in with googleSignInRequestCode, and onActivityResult receives
            // the result.
            if (googleSignIn.isSignedIn()) {
                // 已登录时先退出再重新登录
                googleSignIn.signOut();
                googleSignIn = GoogleSignInHelper.getInstance(this);
                if (googleSignIn != null) {
                    googleSignIn.startSignIn(googleSignInRequestCode);

                }
            } else {
                googleSignIn = GoogleSignInHelper.getInstance(this);
                if (googleSignIn != null) {
                    googleSignIn.startSignIn(googleSignInRequestCode);

                }
            }

            EventReporter.trackLogin(source, 7, "1", "", "");
        } else if (view.getId() == R.id.btn_aat8) {
            // 选中 Tab1，切到手机号
            phoneTab.setSelected(true);
            emailTab.setSelected(false);
            switchTab(1);
        } else if (view.getId() == R.id.iv_aEa2) {
            // 选中 Tab2，切到邮箱
            phoneTab.setSelected(false);
            emailTab.setSelected(true);
            switchTab(2);
        } else if (view.getId() == R.id.rl_aBm8) {

            showRegionPicker();

        } else if (view.getId() == R.id.sa_aci2) {
            // Tapping the banner reports event 13 and closes the screen, like the back button.
            EventReporter.trackLogin(source, 13, "1", "", "");
            finish();
        }


    }

    @Override
    public void onBackPressed() {
        if (loginType==3){
            // 该开关为 "1" 时屏蔽返回键
            if (!TextUtils.equals(ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText141,""),"1")){
                super.onBackPressed();

            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        if (loginTimer != null) {
            loginTimer.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        prefillValue = intent.getStringExtra(PREFILL_EXTRA_KEY);
        fillPrefill();
    }

    @Override
    protected void onResume() {
        // Reports a page view on every resume, not only on first display.
        super.onResume();
        EventReporter.trackPageShow(source, "1");
    }
}
