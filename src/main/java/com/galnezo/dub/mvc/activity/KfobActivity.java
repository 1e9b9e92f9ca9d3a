/*
 * Implements a sign-in screen with an account field and a password field that are checked on
 * submit, with inline error text and error underline icons, plus Facebook and Google sign-in
 * buttons. The "source" extra from the launching intent is kept for the screen's lifetime, passed
 * to the source-tagged event reports and forwarded to screens opened from here. onCreate reads the
 * extras and then initViews wires views, listeners, texts and the Facebook callback. Sign-in
 * results return through onActivityResult, where Facebook gets every result and the Google branch
 * only the matching request code. Visible strings come from ConfigHelper by index, not from
 * Android string resources.
 */
package com.galnezo.dub.mvc.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.SlxpActivity;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.dialogs.LoadingDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.FacebookLoginHelper;
import com.galnezo.dub.util.GoogleSignInHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;

import com.galnezo.dub.util.AppInitializer;
import com.galnezo.dub.util.InputValidator;

public class KfobActivity extends SlxpActivity implements View.OnClickListener {
    /**
     * Intent extra key under which a caller passes an account to prefill; it is read both in
     * onCreate and in onNewIntent.
     */
    public static final String EXTRA_ACCOUNT = ConfigHelper.decryptAesEcb("", "");

    private ScrollView scrollView;
    private LinearLayout rootLayout;
    private LinearLayout keyboardHintLayout;
    private ImageView backButton;
    private MyImageView logoImageView;
    private EditText emailEditText;
    private TextView emailLabelTextView;
    private TextView passwordLabelTextView;
    private TextView emailErrorTextView;
    private MyImageView passwordToggleImageView;
    private EditText passwordEditText;
    private TextView passwordErrorTextView;
    private TextView submitButton;
    private LinearLayout facebookButtonLayout;
    private LinearLayout googleButtonLayout;
    private TextView agreementTextView;
    private TextView privacyTextView;
    private TextView noticeTextView;


    /**
     * Origin tag from the launching intent, null when absent; the values "8" and "9" also reveal
     * the notice text.
     */
    private String source;
    /**
     * Account prefilled from the intent; validateInputs later overwrites it with the trimmed text
     * typed into the account field.
     */
    private String savedAccount;
    /**
     * Request code for the Google sign-in activity; onActivityResult compares incoming codes with
     * this field to pick out the Google result.
     */
    private int requestCode = 1001;
    private GoogleSignInHelper googleLogin;
    private FacebookLoginHelper facebookLogin;
    /**
     * Created in initFacebookLogin and handed every activity result, so the Facebook SDK can
     * deliver its login outcome to the listener.
     */
    private CallbackManager callbackManager;

    /**
     * Whether the password is shown as clear text; it starts false, matching the masked field and
     * drawable 47 set in initViews.
     */
    private boolean passwordVisible;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // AppInitializer runs before the layout is inflated, and googleLogin is fetched here
        // because the Google click handler calls isSignedIn on it without a null check.
        super.onCreate(savedInstanceState);
        AppInitializer.init(this);
        setContentView(R.layout.mathuselesswrt);
        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        savedAccount = intent.getStringExtra(EXTRA_ACCOUNT);
        googleLogin = GoogleSignInHelper.getInstance(this);
        initViews();
    }

    @Override
    protected void loadData() {
    }

    /**
     * setupListeners runs before fillSavedAccount, so setting the prefilled account already goes
     * through the text watcher and updates the submit background. The password error line starts
     * with text 523, the same text validateInputs later shows in the error colour for an invalid
     * password, so until validation runs it reads as a standing hint.
     */
    private void initViews() {
        logoImageView = findViewById(R.id.iv_aGo8);
        logoImageView.setMyImageDrawable(2);
        noticeTextView = findViewById(R.id.iv_alP4);
        backButton = findViewById(R.id.sa_aeZ6);
        facebookButtonLayout = findViewById(R.id.fl_aKy6);
        privacyTextView = findViewById(R.id.sa_akB6);
        googleButtonLayout = findViewById(R.id.ll_aDR1);
        scrollView = findViewById(R.id.ll_aCC4);
        rootLayout = findViewById(R.id.btn_aaZ2);
        keyboardHintLayout = findViewById(R.id.sa_akf3);
        emailEditText = findViewById(R.id.btn_als3);
        emailLabelTextView = findViewById(R.id.sa_aBn5);
        passwordLabelTextView = findViewById(R.id.iv_aem1);
        emailErrorTextView = findViewById(R.id.ll_aiO3);
        passwordToggleImageView = findViewById(R.id.sa_aKI9);
        passwordToggleImageView.setMyImageDrawable(47);
        passwordEditText = findViewById(R.id.sa_agn6);
        passwordErrorTextView = findViewById(R.id.fl_agY5);
        submitButton = findViewById(R.id.btn_aKt3);
        agreementTextView = findViewById(R.id.fl_aFn6);
        backButton.setOnClickListener(this);
        passwordToggleImageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        facebookButtonLayout.setOnClickListener(this);
        emailLabelTextView.setText(ConfigHelper.getInstance().getStringByIndex(596));
        passwordLabelTextView.setText(ConfigHelper.getInstance().getStringByIndex(1051));
        passwordErrorTextView.setText(ConfigHelper.getInstance().getStringByIndex(523));
        resetSubmitText();
        TextView googleLoginText = findViewById(R.id.sa_aiK1);
        googleLoginText.setText(ConfigHelper.getInstance().getStringByIndex(337));
        googleButtonLayout.setOnClickListener(this);
        emailEditText.setHint(ConfigHelper.getInstance().getStringByIndex(596));
        passwordEditText.setHint(ConfigHelper.getInstance().getStringByIndex(676));
        setupListeners();
        fillSavedAccount();


        setupTermsText();
        setupPrivacyText();
        initFacebookLogin();
        // TextUtils.equals accepts null, so a missing source simply leaves the notice in its
        // layout visibility.
        if (TextUtils.equals(source, "8") || TextUtils.equals(source, "9")) {
            noticeTextView.setVisibility(View.VISIBLE);
            noticeTextView.setText(ConfigHelper.getInstance().getStringByIndex(875));
        }
    }

    /**
     * setCompoundDrawables draws with the bounds already on the drawable, so setBounds to the
     * minimum size is needed or nothing appears; the drawable sits under the text as an underline.
     */
    private void setEmailIconNormal() {
        Drawable drawable = getResources().getDrawable(R.drawable.costwithoutcrz);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emailEditText.setCompoundDrawables(null, null, null, drawable);
    }

    /**
     * Same placement as the normal icon, but with the error drawable.
     */
    private void setEmailIconError() {
        Drawable drawable = getResources().getDrawable(R.drawable.cropdth);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emailEditText.setCompoundDrawables(null, null, null, drawable);
    }

    private void setupListeners() {
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });
        // Hide the bottom layout while the soft keyboard takes up the screen
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Root view height minus the bottom of the visible frame is the height hidden by
                // the soft keyboard. Example: root 2000 px and visible bottom 1900 give 100, which
                // is at most 200, so the hint layout shows; a bottom of 1200 gives 800 and hides
                // it. Gaps up to 200 px count as no keyboard.
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootLayout.getRootView().getHeight();
                int keyboardHeight = screenHeight - r.bottom;
                if (keyboardHeight <= 200) {
                    keyboardHintLayout.setVisibility(View.VISIBLE);
                } else {
                    keyboardHintLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Changes only the background, not the enabled state, so taps still reach validateInputs.
     * Because both values are trimmed, a field holding only spaces counts as empty.
     */
    private void updateSubmitButton() {
        String password = passwordEditText.getText().toString().trim();
        String account = emailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(account)) {
            submitButton.setBackground(getResources().getDrawable(R.drawable.mindwildcardmlt));
        } else {
            submitButton.setBackground(getResources().getDrawable(R.drawable.taskresolvebtch));
        }
    }

    /**
     * Clears the account error and puts the password line back to its hint text and neutral
     * colour.
     */
    private void resetEmailError() {
        emailErrorTextView.setText("");
        passwordErrorTextView.setText(ConfigHelper.getInstance().getStringByIndex(523));
        passwordErrorTextView.setTextColor(App.getAppContext().getResources().getColor(R.color.fl_aAz));
    }

    /**
     * Opens CodeVerifyActivity, forwarding source and passing the two values under its order id
     * and order token keys.
     */
    private void openAqg3Activity(String firstExtra, String secondExtra) {
        Intent intent = new Intent(context, CodeVerifyActivity.class);
        intent.putExtra("source", source);
        intent.putExtra(CodeVerifyActivity.EXTRA_ORDER_ID, firstExtra);
        intent.putExtra(CodeVerifyActivity.EXTRA_ORDER_TOKEN, secondExtra);
        context.startActivity(intent);
    }

    /**
     * Does nothing for a null or empty account; the cursor is moved to the end so typing continues
     * after the prefilled text.
     */
    private void fillSavedAccount() {
        if (!TextUtils.isEmpty(savedAccount)) {
            emailEditText.setText(savedAccount);
            emailEditText.setSelection(savedAccount.length());
        }
    }

    /**
     * The account and password are checked independently, so both error messages can show at once.
     * An empty account gets message 521 and a non-empty but invalid one gets 536. Each failure
     * sends a type 2 report tagged with source. The password check stops at its first failure.
     */
    private void validateInputs() {
        savedAccount = emailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(savedAccount)) {
            setEmailIconError();
            emailErrorTextView.setText(ConfigHelper.getInstance().getStringByIndex(521));

            EventReporter.reportResultSource(source, 2, "1", "2", ConfigHelper.decryptAesEcb("", ""));
        } else {
            if (!InputValidator.isValidAccount(savedAccount)) {
                setEmailIconError();
                emailErrorTextView.setText(ConfigHelper.getInstance().getStringByIndex(536));
                EventReporter.reportResultSource(source, 2, "1", "2", ConfigHelper.decryptAesEcb("", ""));
            } else {
                emailErrorTextView.setText("");
            }
        }
        // The value is trimmed, so "   " gets the empty-password message 524, and a password with
        // outer spaces is checked without them.
        String password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            setPasswordIconError();
            passwordErrorTextView.setText(ConfigHelper.getInstance().getStringByIndex(524));
            passwordErrorTextView.setTextColor(App.getAppContext().getResources().getColor(R.color.iv_adW));
            EventReporter.reportResultSource(source, 2, "1", "2", ConfigHelper.decryptAesEcb("", ""));
            return;
        }
        if (!InputValidator.isValidPassword(password)) {
            setPasswordIconError();
            passwordErrorTextView.setText(ConfigHelper.getInstance().getStringByIndex(523));
            passwordErrorTextView.setTextColor(App.getAppContext().getResources().getColor(R.color.iv_adW));
            EventReporter.reportResultSource(source, 2, "1", "2", ConfigHelper.decryptAesEcb("", ""));
            return;
        }
        // This is reached only when the password is non-empty and passes isValidPassword.
        passwordErrorTextView.setText("");
        setPasswordIconNormal();
    }

    private void setPasswordIconNormal() {
        Drawable drawable = getResources().getDrawable(R.drawable.costwithoutcrz);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        passwordEditText.setCompoundDrawables(null, null, null, drawable);
    }

    private void setPasswordIconError() {
        Drawable drawable = getResources().getDrawable(R.drawable.cropdth);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        passwordEditText.setCompoundDrawables(null, null, null, drawable);
    }

    /**
     * The same text 856 is the prefix the countdown shows while it ticks.
     */
    private void resetSubmitText() {
        submitButton.setText(ConfigHelper.getInstance().getStringByIndex(856));
    }

    /**
     * The result is plain text, then a space, then the second string as one clickable span
     * covering its whole length; LinkMovementMethod is what lets the TextView pass taps to the
     * ClickableSpan.
     */
    private void setupTermsText() {
        String firtText = ConfigHelper.getInstance().getStringByIndex(627);
        String secondText = ConfigHelper.getInstance().getStringByIndex(361);
        agreementTextView.setText(firtText + " ");

        SpannableString linkSpan = new SpannableString(secondText);
        linkSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Reports event type 5 before opening YynkActivity, with source forwarded.
                EventReporter.reportResultSource(source, 5, "1", "", "");
                Intent intent = new Intent(context, YynkActivity.class);
                intent.putExtra("source", source);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super keeps the default link styling and only the colour is replaced.
                super.updateDrawState(ds);
                ds.setColor(App.getAppContext().getResources().getColor(R.color.rv_aaO));
            }
        }, 0, secondText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTextView.append(linkSpan);
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The resulting text is text1, link text2, text3, link text4, and text5 only when config value
     * 633 equals the decryptAesEcb constant, ignoring case. Both links open Kz82Activity with a
     * fixed page address under its EXTRA_URL key.
     */
    private void setupPrivacyText() {
        String text1 = ConfigHelper.getInstance().getStringByIndex(694);
        String text2 = ConfigHelper.getInstance().getStringByIndex(693);
        String text3 = ConfigHelper.getInstance().getStringByIndex(692);
        String text4 = ConfigHelper.getInstance().getStringByIndex(691);
        String text5 = ConfigHelper.getInstance().getStringByIndex(690);

        privacyTextView.setText(text1 + " ");

        SpannableString linkSpan1 = new SpannableString(text2);
        linkSpan1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, Kz82Activity.class);
                intent.putExtra(Kz82Activity.EXTRA_URL, "https://site.example/privacypolicy");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(App.getAppContext().getResources().getColor(R.color.rv_aaO));
            }
        }, 0, linkSpan1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyTextView.append(linkSpan1);
        privacyTextView.append(" " + text3 + " ");

        SpannableString linkSpan2 = new SpannableString(text4);
        linkSpan2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, Kz82Activity.class);
                intent.putExtra(Kz82Activity.EXTRA_URL, "https://site.example/terms");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(App.getAppContext().getResources().getColor(R.color.rv_aaO));
            }
        }, 0, linkSpan2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyTextView.append(linkSpan2);

        String configValue = ConfigHelper.getInstance().getStringByIndex(633);
        if (ConfigHelper.decryptAesEcb("", "").equalsIgnoreCase(configValue)) {
            privacyTextView.append(" " + text5);
        }

        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initFacebookLogin() {
        // Created here, during onCreate, so the callback manager exists before any activity
        // result; onActivityResult still checks it for null.
        callbackManager = CallbackManager.Factory.create();
        facebookLogin = new FacebookLoginHelper(this, callbackManager);
        facebookLogin.setListener(new FacebookLoginHelper.LoginListener() {
            @Override
            public void onMeSuccess(JSONObject object, GraphResponse response) {
                // hideLoading undoes the showLoading from the Facebook click. The account string
                // wraps the value read from the profile JSON between two decryptAesEcb constants,
                // and the "name" field is passed along as nickname.
                EventReporter.reportResult("2", "1", "");
                hideLoading();
                String accountName = object.optString("");
                String nickname = object.optString("name");
                StringBuilder builder = new StringBuilder();
                builder.append(ConfigHelper.decryptAesEcb("", "")).append(accountName).append(ConfigHelper.decryptAesEcb("", ""));
                String account = builder.toString();
                handleFacebookAccount(accountName, nickname, account);
            }

            @Override
            public void onMeError(JSONObject object, GraphResponse response) {
                // The same response text is both reported as the failure detail and shown in a
                // toast.
                EventReporter.reportResult("2", "2", response.toString());
                hideLoading();
                ToastUtils.show(response.toString());
            }

            @Override
            public void onLoginError(FacebookException error) {
                // A login error uses the exception message for both the report and the toast, and
                // also clears the loading state.
                EventReporter.reportResult("2", "2", error.getMessage());
                hideLoading();
                ToastUtils.show(error.getMessage());
            }
        });
    }

    /**
     * Shows a loading dialog labelled with text_loading and then finishes this activity.
     */
    private void handleFacebookAccount(String accountName, String nickname, String account) {
        LoadingDialog m = new LoadingDialog(context);
        m.setMessageText(AppContext.getString(R.string.text_loading));
        m.show();
        finish();
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The parameter shadows the field, hence this.requestCode below. Every result goes to the
        // Facebook callback manager whatever its code, while only the code 1001 result is read as
        // a Google account.
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == this.requestCode) {
            GoogleSignInAccount account = googleLogin.getAccountFromIntent(data);
            if (account != null) {
                // An exception thrown while handling the account is reported as result "2" with
                // its message and shown in a toast.
                try {
                    hideLoading();
                    handleGoogleAccount(account);
                    EventReporter.reportResult("1", "1", "");
                } catch (Exception e) {
                    EventReporter.reportResult("1", "2", e.getMessage());
                    ToastUtils.show(e.getMessage());
                }
            }
        }
    }

    /**
     * Like the Facebook path, it shows a loading dialog and finishes the activity.
     */
    private void handleGoogleAccount(GoogleSignInAccount account) {
        LoadingDialog m = new LoadingDialog(context);
        m.setMessageText(AppContext.getString(R.string.text_loading));
        m.show();
        finish();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sa_aeZ6) {
            finish();
        } else if (v.getId() == R.id.fl_aKy6) {
            // The loading state shown here is cleared by the Facebook listener callbacks.
            showLoading();
            if (facebookLogin != null) {
                facebookLogin.logIn();
            }
            EventReporter.reportResultSource(source, 8, "1", "", "");
        } else if (v.getId() == R.id.sa_aKI9) {
            // HideReturnsTransformationMethod shows the password in clear text; moving the
            // selection to the end keeps the cursor after the text once the transformation
            // changes.
            passwordVisible = !passwordVisible;
            passwordEditText.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            passwordEditText.setSelection(passwordEditText.length());
            if (passwordVisible) {
                passwordToggleImageView.setMyImageDrawable(99);
            } else {
                passwordToggleImageView.setMyImageDrawable(47);
            }
        } else if (v.getId() == R.id.btn_aKt3) {
            validateInputs();
        } else if (v.getId() == R.id.ll_aDR1) {
            showLoading();
            // If an account is already signed in, it is signed out first, so both branches
            // re-fetch the helper and start a fresh sign-in with the code onActivityResult checks.
            if (googleLogin.isSignedIn()) {
                googleLogin.signOut();
                googleLogin = GoogleSignInHelper.getInstance(this);
                if (googleLogin != null) {
                    googleLogin.startSignIn(requestCode);
                }
            } else {
                googleLogin = GoogleSignInHelper.getInstance(this);
                if (googleLogin != null) {
                    googleLogin.startSignIn(requestCode);
                }
            }
            EventReporter.reportResultSource(source, 7, "1", "", "");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a screen opened here reports the source again.
        EventReporter.reportSourceType(source, "1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from touching the submit button after the activity is
        // destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    /**
     * Counts down 6000 ms and ticks every 1000 ms. Each tick disables the button and shows label
     * 856 followed by the seconds left, using integer division, so 5999 ms shows "(5)". onFinish
     * re-enables the button and restores the plain label.
     */
    CountDownTimer resendTimer = new CountDownTimer(6000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String text = ConfigHelper.getInstance().getStringByIndex(856);
            submitButton.setEnabled(false);
            submitButton.setTextColor(getResources().getColor(R.color.sa_ace));
            submitButton.setText(text + "(" + (millisUntilFinished / 1000) + ")");
        }

        @Override
        public void onFinish() {
            submitButton.setEnabled(true);
            submitButton.setTextColor(getResources().getColor(R.color.rv_aBf));
            resetSubmitText();
        }
    };


    @Override
    protected void onNewIntent(Intent intent) {
        // Only the prefilled account is refreshed; source keeps its first value, and getIntent
        // still returns the original intent because setIntent is not called.
        super.onNewIntent(intent);
        savedAccount = intent.getStringExtra(EXTRA_ACCOUNT);
        fillSavedAccount();
    }

}
