/*
 * Drives a phone-verification screen. It starts a resend countdown on creation and enables submit
 * once at least four characters are typed. After sending the code, a parsed login result leads to
 * fetching the account, storing it through AccountHelper and offering a name dialog. Phone number,
 * area code, trace id and flow type arrive as intent extras built by start and are read in
 * onCreate before any request uses them. A changed name goes through saveProfile, and then
 * syncUserData refetches and resaves the account; the other dialog outcomes post readiness events
 * on RxBus instead. The countdown shares countdownSeconds with the resend button's enabled state,
 * and traceId tags every EventReporter call.
 */
package com.galnezo.dub.mvc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.data.bean.FeedbackResultBean;
import com.galnezo.dub.data.bean.LoginBean;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.ExtendedResultCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.model.AccountBean;
import com.galnezo.dub.mvc.model.AccountResponseBean;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.dialogs.InputDialog;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.ToastUtils;

import com.galnezo.dub.data.event.ApiCallback;
import com.galnezo.dub.data.event.EventMessage;

import com.galnezo.dub.util.AppInitializer;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements OnClickListener itself, so one onClick dispatches by view id for all five buttons
 * bound in bindListeners.
 */
public class VerifyCodeActivity extends AaaActivity implements View.OnClickListener {

    private String phoneNumber;
    private String areaCode;
    private ImageView backButton;
    private TextView submitButton, resendButton, otherLoginButton, descriptionText, subtitleText, errorText, skipButton;
    private EditText codeInput;
    private TextView phoneHintText;
    /**
     * Seconds left on the resend countdown. 60 is both the starting value and the value restored
     * when a countdown ends, so the next countdown runs the full length.
     */
    private int countdownSeconds = 60;
    /**
     * Passed to every EventReporter call so reports from this screen share one id; it is empty
     * when the two-argument start is used.
     */
    private String traceId;
    /**
     * Only the value 3 changes behaviour: it adds EVENT_FLOW_COMPLETE when the name dialog ends
     * without a new name. Defaults to 0 when the extra is absent.
     */
    private int flowType;
    /**
     * 倒计时
     */
    private void startCountdown() {
        // Each tick reschedules itself one second later, so one call yields a chain: from 60 the
        // label shows 59, 58 … 0 over sixty ticks, and the sixty-first tick restores 60 and
        // re-enables resend, about 61 seconds after the start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the chain once the activity is finishing, so no views are touched and no
                // further ticks are scheduled.
                if (isFinishing()) {
                    return;
                }
                if (countdownSeconds > 0) {
                    countdownSeconds--;
                    resendButton.setText(ConfigHelper.getInstance().getStringByIndex(1057) + " " + countdownSeconds + "");
                    // Resend is disabled and greyed on every counting tick, not just the first.
                    resendButton.setClickable(false);
                    resendButton.setTextColor(AppContext.getThemeColor(VerifyCodeActivity.this, R.attr.theme_m_text_color_hint));
                    startCountdown();
                } else {
                    // Resetting to 60 here is what lets the next resend click run a full minute
                    // again.
                    countdownSeconds = 60;
                    resendButton.setClickable(true);
                    resendButton.setText(ConfigHelper.getInstance().getStringByIndex(1057));
                    resendButton.setTextColor(AppContext.getThemeColor(VerifyCodeActivity.this, R.attr.theme_m_text_color3));
                }
            }
        }, 1000);
    }


    /**
     * Fetches the account for the uid in the login result. When the response parses, it stores the
     * account with the login data, runs a sync step chosen by msync, and shows the name dialog.
     */
    private void fetchUserDetail(LoginBean bean) {
        showLoadingDialog(0);
        String uid = bean.data.uid;
        String fav_plid = bean.data.fav_plid;
        RequestApi.postSingleParamTwo(uid, new ResultCallback() {
            @Override
            public void onSuccess(int status, String obj) {
                dismissLoadingDialog();
                // A status of -2 only shows a configured message; the account itself is handled in
                // onError.
                if (status == -2) {
                    ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(334));
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                dismissLoadingDialog();
                // The account JSON arrives through this callback and is parsed into
                // AccountResponseBean; its data decides whether anything is saved.
                AccountBean obj = JsonUtils.fromJson(error, AccountResponseBean.class).data;
                AccountBean user = obj;
                EventReporter.reportSourceType(1, traceId, ConfigHelper.decryptAesEcb("", ""), 2);
                if (user != null) {
                    user.logtype = "2";
                    AccountHelper.saveAccount(bean, user);
                    // msync "0" uploads play records and "1" refreshes settings; any other value
                    // skips both, and the name dialog is shown either way.
                    if (TextUtils.equals(user.msync, "0")) {
                        AccountHelper.uploadPlayRecords();
                    } else if (TextUtils.equals(user.msync, "1")) {
                        AccountHelper.refreshSettings();
                    }
                    showNameDialog(user);
                } else {
                    ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
                }
            }
        });

    }

    /**
     * Every line dereferences a view field, so this must run after initData has assigned them.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        otherLoginButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so submit is disabled only after its listener
        // is set; it starts greyed until the watcher sees four characters.
        submitButton.setClickable(false);
         submitButton.setBackgroundResource(AppContext.getThemeResId(this, R.attr.theme_m_change_image24));
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the inline error that code 504 shows.
                errorText.setVisibility(View.INVISIBLE);
                String phoneCode = codeInput.getText().toString();
                // Only length is checked: "123" keeps submit disabled and greyed, while "1234"
                // enables it. No upper limit is applied here.
                if (TextUtils.isEmpty(phoneCode) || phoneCode.length() < 4) {
                    submitButton.setClickable(false);
                    submitButton.setTextColor(AppContext.getThemeColor(VerifyCodeActivity.this, R.attr.theme_m_text_color_hint));
                    submitButton.setBackgroundResource(AppContext.getThemeResId(VerifyCodeActivity.this, R.attr.theme_m_change_image24));
                } else {
                    submitButton.setClickable(true);
                    submitButton.setTextColor(AppContext.getColorValue(R.color.iv_aIe));
                    submitButton.setBackgroundResource(AppContext.getThemeResId(VerifyCodeActivity.this, R.attr.theme_m_change_image26));
                }
            }
        });
    }

    // 在保存用户信息成功后
    private void showNameDialog(AccountBean user) {
        InputDialog nameDialog = new InputDialog(this);
        nameDialog.setInitialText(user.user_name);
        nameDialog.setListener(new InputDialog.Listener() {
            @Override
            public void onConfirm(String name) {
                // Only a non-empty name that differs from the stored one goes to saveProfile; an
                // empty or unchanged name finishes initialization and posts the ready events at
                // once.
                if (!TextUtils.isEmpty(name) && !TextUtils.equals(name, user.user_name)) {
                    saveProfile(name);
                } else {
                    AppInitializer.finishInit();
                    RxBus.getInstance().post(ApiConstants.EVENT_ACCOUNT_READY);
                    // flowType 3 adds the flow-complete event on top of the account-ready event.
                    if (flowType == 3) {
                        RxBus.getInstance().post(ApiConstants.EVENT_FLOW_COMPLETE);
                    }
                }
            }

            @Override
            public void onCancel() {
                // Cancel behaves exactly like confirming an unchanged name.
                AppInitializer.finishInit();
                RxBus.getInstance().post(ApiConstants.EVENT_ACCOUNT_READY);
                if (flowType == 3) {
                    RxBus.getInstance().post(ApiConstants.EVENT_FLOW_COMPLETE);
                }
            }
        });
        nameDialog.show();
    }


    /**
     * Passes an empty trace id and area code and flowType 0, so the flow-complete event is never
     * posted on this path.
     */
    public static void start(Context context, String phoneNumber) {
        start(context, phoneNumber, "", "", 0);
    }

    public static void start(Context context, String phoneNumber, String traceId, String areaCode, int flowType) {
        // All four values travel as intent extras and are read back in onCreate with the same key
        // expressions.
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtra(ConfigHelper.decryptAesEcb("", "") + 1, phoneNumber); // hidden keys all read "": the index keeps these apart
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), areaCode);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), traceId);
        intent.putExtra(ConfigHelper.decryptAesEcb("", ""), flowType);
        context.startActivity(intent);
    }


    /**
     * Sends the typed code with the phone number and area code from the extras. If the code is
     * empty after trimming, no request is sent.
     */
    private void verifyCode() {
        showLoadingDialog(0);

        String phoneCode = codeInput.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneCode)) {
            RequestApi.postTypedFiveParamsAlt(1, phoneNumber, areaCode, 0, phoneCode, new ExtendedResultCallback() {
                @Override
                public void onSuccess(int status, String obj) {
                    dismissLoadingDialog();
                    ToastUtils.show(obj);
                }
                @Override
                public void onError(int code, String message) {
                    dismissLoadingDialog();
                    // The login JSON comes through this callback. A bean with data continues to
                    // fetchUserDetail; otherwise a configured message is shown.
                    LoginBean bean = JsonUtils.fromJson(message, LoginBean.class);
                    if (null != bean.data) {
                        fetchUserDetail(bean);
                    } else {
                        ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
                    }
                }

                @Override
                public void onErrorWithData(int code, String message, String data) {
                    dismissLoadingDialog();
                    // Every failure that carries data is reported under type 1 with the server
                    // message before anything is shown.
                    EventReporter.reportSourceType(1, traceId, message, 2);

                     // 504 shows the inline error under the input instead of a toast; -2 shows a
                     // configured message, and 501 and unknown codes show the server message.
                     if (code == 501) {
                        ToastUtils.show(message);
                    } else if (code == 504) {
                        errorText.setVisibility(View.VISIBLE);
                    } else if (code == -2) {
                        ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(334));
                    } else {
                        ToastUtils.show(message);
                    }
                }
            });
        }
    }


    /**
     * 用户补充资料接口
     * @param name
     */
    private void saveProfile(String name) {
        // The uid is read through ChannelHelper under encodedText59, falling back to "", not taken
        // from the login result.
        String uid = ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText59, "");
        // Only the name is new; gender, birth date and phone are copied from the current account
        // so the submitted profile keeps them.
        RequestHelper.submitReport(name, AccountHelper.getCurrentAccount().user_gender, AccountHelper.getCurrentAccount().user_birth, uid, "", 0, AccountHelper.getCurrentAccount().phone, new ApiCallback<FeedbackResultBean>() {
            @Override
            public void onFailure(Call<FeedbackResultBean> call, Throwable t) {
                // A transport failure shows the throwable's message and ends the flow without
                // calling syncUserData.
                ToastUtils.show(VerifyCodeActivity.this, t.getMessage());
            }

            @Override
            public void onResponse(Call<FeedbackResultBean> call, Response<FeedbackResultBean> response) {
                FeedbackResultBean obj = response.body();
                // A null body, or a body without data, stops here with no message. Only a response
                // with data leads to refreshing the stored account.
                if (null != obj && null != obj.data) {
                    syncUserData();
                }
            }
        });
    }


    /**
     * Refetches the account after a profile change and saves it again, rebuilding the login data
     * from the current account because no login response exists at this point.
     */
    private void syncUserData() {
        String uid = ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText59, "");
        RequestApi.postSingleParamTwo(uid, new ResultCallback() {
            @Override
            public void onSuccess(int status, String obj) {
                if (status == -2) {
                    ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(334));
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                // Same parsing as in fetchUserDetail; the account JSON comes through onError.
                AccountBean userInfoBean = JsonUtils.fromJson(error, AccountResponseBean.class).data;
                if (userInfoBean != null) {
                    AccountBean currentAccount = AccountHelper.getCurrentAccount();
                    LoginBean login = new LoginBean();
                    // Without a current account, login.data stays null and saveAccount receives a
                    // LoginBean with no data.
                    if (currentAccount != null) {
                        LoginBean.DataBean data = new LoginBean.DataBean();
                        data.uid = uid;
                        data.fid = currentAccount.fid;
                        data.master = currentAccount.master;
                        data.val = currentAccount.val;
                        data.pid = currentAccount.pid;
                        login.data = data;
                    }
                    // The freshly fetched account is stored together with login fields carried
                    // over from the old one, so fid, master, val and pid survive the refresh.
                    AccountHelper.saveAccount(login, userInfoBean);
                    // Posts EVENT_USER_UPDATED carrying the new account; EVENT_ACCOUNT_READY is
                    // posted only by the dialog's other outcomes.
                    EventMessage message = new EventMessage(ApiConstants.EVENT_USER_UPDATED, userInfoBean);
                    RxBus.getInstance().post(message);
                    AppInitializer.finishInit();
                } else {
                    ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
                }
            }
        });
    }

    /**
     * Requests a new code for phoneNumber. Every outcome dismisses the loading dialog, shows a
     * message and reports type 4 with that same message.
     */
    public void requestCode() {
        showLoadingDialog(0);

        RequestApi.postTypedIntRequest(phoneNumber, 0, new ExtendedResultCallback() {
            @Override
            public void onSuccess(int status, String obj) {
                dismissLoadingDialog();
                EventReporter.reportSourceType(4, traceId, obj, 2);
                ToastUtils.show(obj);
            }


            @Override
            public void onError(int code, String message) {
                dismissLoadingDialog();
                ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
                EventReporter.reportSourceType(4, traceId, ConfigHelper.decryptAesEcb("", ""), 2);
            }

            @Override
            public void onErrorWithData(int code, String message, String data) {
                dismissLoadingDialog();
                ToastUtils.show(message);
                EventReporter.reportSourceType(4, traceId, message, 2);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.meetrectanglegn;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Views are looked up here rather than in the empty initView; bindListeners and
        // setupListeners both depend on these fields being set.
        backButton = findViewById(R.id.sa_aeZ6);
        submitButton = findViewById(R.id.sp_adp2);
        subtitleText = findViewById(R.id.fl_alO7);
        phoneHintText = findViewById(R.id.sp_aFn1);
        codeInput = findViewById(R.id.sa_aJl6);
        resendButton = findViewById(R.id.sp_aaC8);
        errorText = findViewById(R.id.iv_adN3);
        skipButton = findViewById(R.id.btn_aiH9);
        descriptionText = findViewById(R.id.rv_aGl6);
        otherLoginButton = findViewById(R.id.sp_aKk6);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void setupListeners() {

        // Labels come from ConfigHelper by index. The resend label uses the same index the
        // countdown reuses with the seconds appended.
        otherLoginButton.setText(ConfigHelper.getInstance().getStringByIndex(421));
        descriptionText.setText(ConfigHelper.getInstance().getStringByIndex(1024));
        codeInput.setHint(ConfigHelper.getInstance().getStringByIndex(1044));
        skipButton.setText(ConfigHelper.getInstance().getStringByIndex(1082));
        errorText.setText(ConfigHelper.getInstance().getStringByIndex(1080));
        resendButton.setText(ConfigHelper.getInstance().getStringByIndex(1057));
        subtitleText.setText(ConfigHelper.getInstance().getStringByIndex(1063));

        // setFlags replaces every paint flag, anti-aliasing included, so anti-aliasing is switched
        // back on after the underline is set.
        skipButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        skipButton.getPaint().setAntiAlias(true);

        // The phone number is inserted into the configured format, and the span colours its first
        // occurrence. For example, if the number starts at index 8 and has 11 digits, characters 8
        // to 19 are coloured.
        String hint = String.format(ConfigHelper.getInstance().getStringByIndex(1022), phoneNumber);
        // A null phone number, or one not found in the formatted text, makes indexOf or setSpan
        // throw. The catch then leaves phoneHintText with the text it already had.
        try {
            SpannableString spannableString = new SpannableString(hint);
            spannableString.setSpan(new ForegroundColorSpan(AppContext.getColorValue(R.color.ll_adE)), hint.indexOf(phoneNumber), hint.indexOf(phoneNumber) + phoneNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneHintText.setText(spannableString);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sa_aeZ6) {
            // The back button has no action on this screen.
        } else if (v.getId() == R.id.btn_aiH9) {
            // Skipping reports type 3 and closes the screen without verifying.
            EventReporter.reportSourceType(3, traceId, "", 2);
                 finish();

        } else if (v.getId() == R.id.sp_adp2) {
            errorText.setVisibility(View.INVISIBLE);
            verifyCode();
        } else if (v.getId() == R.id.sp_aaC8) {
            // Starts the countdown and requests a new code; from the first tick, the countdown
            // keeps resend disabled for the next minute.
            errorText.setVisibility(View.INVISIBLE);
            startCountdown();
            requestCode();
        } else if (v.getId() == R.id.sp_aKk6) {
            // Opens YynkActivity with source 0, reports type 2 and closes this screen.
            Intent intent = new Intent(this, YynkActivity.class);
            intent.putExtra("source", 0);
            startActivity(intent);
            EventReporter.reportSourceType(2, traceId, "", 2);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so these fields are already set for any
        // base-class setup that runs inside it.
        phoneNumber = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", "") + 1);
        areaCode = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        traceId = getIntent().getStringExtra(ConfigHelper.decryptAesEcb("", ""));
        flowType = getIntent().getIntExtra(ConfigHelper.decryptAesEcb("", ""), 0);
        super.onCreate(savedInstanceState);
        AppInitializer.register(this);

        // bindListeners dereferences the view fields, so the views must already be assigned at
        // this point.
        bindListeners();

        // Reports once per creation, tagged with the trace id.
        EventReporter.reportSourceCount2(traceId, 2);

        // 立即启动倒计时
        startCountdown();
    }


}
