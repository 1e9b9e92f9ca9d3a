/*
 * Screen where the user enters a code for the order named by the orderId and orderToken extras,
 * then signs in with the result. submitInput trims the entry. It either flags the entry as empty
 * or posts it through RequestApi.postTypedFiveParams. A parsed LoginBean leads to
 * processOrderBean, which fetches the account, saves it through AccountHelper and opens a
 * name-edit dialog. A new name is sent via RequestHelper.submitReport, after which refreshUserInfo
 * reloads and saves the account again. In these RequestApi callbacks, parsed data arrives in
 * onError, while onSuccess handles only code -2 or nothing.
 */
package com.galnezo.dub.mvc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.galnezo.dub.R;
import com.galnezo.dub.base.App;
import com.galnezo.dub.base.SlxpActivity;
import com.galnezo.dub.data.bean.LoginBean;
import com.galnezo.dub.data.bean.FeedbackResultBean;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.mvc.common.ExtendedResultCallback;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.model.AccountBean;
import com.galnezo.dub.mvc.model.AccountResponseBean;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.dialogs.InputDialog;
import com.galnezo.dub.ui.dialogs.LoadingDialog;
import com.galnezo.dub.ui.dialogs.StartPromptDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.StringConstants;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.RxBus;
import com.galnezo.dub.util.ChannelHelper;

import com.galnezo.dub.data.event.ApiCallback;
import com.galnezo.dub.data.event.EventMessage2;

import com.galnezo.dub.util.AppInitializer;

import retrofit2.Call;
import retrofit2.Response;

public class CodeVerifyActivity extends SlxpActivity implements View.OnClickListener {
    public static final String EXTRA_ORDER_ID = ConfigHelper.decryptAesEcb("", "") + 1; // hidden keys all read "": the index keeps these apart
    public static final String EXTRA_ORDER_TOKEN = ConfigHelper.decryptAesEcb("", "") + 2;

    /**
     * Passed to every EventReporter call here; read from the "source" extra, so it is null when
     * that extra is absent.
     */
    private String source;
    /**
     * Integer extra defaulting to 0. When it is 3, closing the name dialog also posts
     * EVENT_VIP_UPDATED.
     */
    private int mode;
    /**
     * Set from the extras in onCreate and again in onNewIntent, and sent with the code in
     * submitOrderRequest.
     */
    private String orderId;
    private String orderToken;
    private ImageView backButton;
    private TextView titleView;
    private TextView headerText;
    private TextView summaryText;
    private EditText inputEdit;
    private ImageView clearButton;
    /**
     * Made visible on every submit, given an error drawable for an empty entry or code 504, and
     * reset once an onError reply arrives.
     */
    private MyImageView captchaImage;
    private TextView captchaHint;
    private TextView submitButton;
    private TextView agreementText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.register(this);
        setContentView(R.layout.packconfirmlngth);
        source = getIntent().getStringExtra("source");
        mode = getIntent().getIntExtra(ConfigHelper.decryptAesEcb("", ""), 0);
        Intent intent = getIntent();
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        orderToken = intent.getStringExtra(EXTRA_ORDER_TOKEN);
        // The extras must be read before initViews, because the summary text is formatted with
        // orderId.
        initViews();
    }

    @Override
    protected void onLayoutReady() {

    }

    /**
     * Only the order fields are replaced; source, mode and the summary text set in initViews keep
     * their earlier values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        orderToken = intent.getStringExtra(EXTRA_ORDER_TOKEN);
    }

    /**
     * agreementText also uses this listener but matches none of these ids, so its clicks end here
     * unhandled; its link works through the span from setupAgreement.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sa_aeZ6) {
            finish();
        } else if (v.getId() == R.id.rv_aHo3) {
            inputEdit.setText("");
        } else if (v.getId() == R.id.sa_aiQ5) {
            submitInput();
        }
    }

    /**
     * Reports the source on every resume, not only on first display.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventReporter.reportSourceCount2(source, 1);
    }

    /**
     * Called once a submission gets its onError reply; clears any hint left by an earlier failure.
     */
    private void resetCaptcha() {
        captchaImage.setMyImageDrawable(104);
        captchaHint.setText("");
    }

    /**
     * Shows its own loading dialog and fetches the account for the uid in orderBean. A non-null
     * AccountBean is marked with logtype "2" and saved with orderBean. Then msync "0" uploads play
     * records, "1" refreshes settings, other values do neither, and the name dialog opens. Missing
     * data shows a toast instead.
     */
    private void processOrderBean(LoginBean orderBean) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
        loadingDialog.show();
        String openId = orderBean.data.uid;
        String planId = orderBean.data.fav_plid;

        RequestApi.postSingleParamTwo(openId, new ResultCallback() {
            @Override
            public void onSuccess(int code, String response) {
                dismissLoading(loadingDialog);
                // The dialog is dismissed for every code, but only -2 gets a message on this path.
                if (code == -2) {
                    ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(334));
                }
            }

            @Override
            public void onError(int code, String response) {
                dismissLoading(loadingDialog);
                AccountResponseBean baseBean = JsonUtils.fromJson(response, AccountResponseBean.class);
                AccountBean user=baseBean.data;
                if(user!=null){
                    user.logtype= "2";
                    AccountHelper.saveAccount(orderBean, user);
                    if (TextUtils.equals(user.msync, "0")) {
                        AccountHelper.uploadPlayRecords();
                    } else if (TextUtils.equals(user.msync, "1")) {
                        AccountHelper.refreshSettings();
                    }
                    showUserNameDialog(user);
                    return;
                }

                ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
            }
        });
    }

    /**
     * The clear button follows the raw text. Whitespace-only input such as "  " shows it, although
     * submitInput treats that input as empty after trimming.
     */
    private void setupInputWatcher() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initViews() {
        backButton = findViewById(R.id.sa_aeZ6);
        titleView = findViewById(R.id.sa_agd3);
        headerText = findViewById(R.id.rl_aFz5);
        summaryText = findViewById(R.id.sa_aFY5);
        inputEdit = findViewById(R.id.btn_aaO7);
        clearButton = findViewById(R.id.rv_aHo3);
        captchaImage = findViewById(R.id.iv_aAf2);
        captchaHint = findViewById(R.id.sp_aLX3);
        submitButton = findViewById(R.id.sa_aiQ5);
        agreementText = findViewById(R.id.sa_agm1);

        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        // Labels are looked up by index in ConfigHelper; the summary is a format string filled
        // with orderId.
        headerText.setText(ConfigHelper.getInstance().getStringByIndex(840));
        String orderFormat = ConfigHelper.getInstance().getStringByIndex(835);
        String formattedSummary = String.format(orderFormat, orderId);
        summaryText.setText(formattedSummary);
        inputEdit.setHint(ConfigHelper.getInstance().getStringByIndex(860));
        submitButton.setText(ConfigHelper.getInstance().getStringByIndex(837));
        titleView.setText(ConfigHelper.getInstance().getStringByIndex(337));

        setupInputWatcher();
        setupAgreement();
    }


    /**
     * The label is the prefix, a space, then linkText with a ClickableSpan over its full length.
     * LinkMovementMethod is set so that taps on the span are delivered.
     */
    private void setupAgreement() {
        String prefix = ConfigHelper.getInstance().getStringByIndex(627);
        String linkText = ConfigHelper.getInstance().getStringByIndex(361);
        agreementText.setText(prefix + " ");
        SpannableString spString = new SpannableString(linkText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Reports type 2 for this source, then calls IntentNavigator.launchSource with
                // "0".
                EventReporter.reportSourceType(2, source, "", 1);
                IntentNavigator.launchSource(context, "0");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the span's colour with R.color.rv_aaO after the default link styling
                // has been applied.
                ds.setColor(App.getAppContext().getResources().getColor(R.color.rv_aaO));
            }
        };
        spString.setSpan(clickableSpan, 0, linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.append(spString);
        agreementText.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
    }

    /**
     * Input that is empty after trimming never reaches the server; it only shows the error image,
     * a hint and an event report.
     */
    private void submitInput() {
        captchaImage.setVisibility(View.VISIBLE);
        String input = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            captchaImage.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.kiloenclosedth));
            captchaHint.setText(ConfigHelper.getInstance().getStringByIndex(850));
            EventReporter.reportSourceType(1, source, ConfigHelper.decryptAesEcb("", ""), 1);
        } else {
            submitOrderRequest(orderId, orderToken, input);
        }
    }


    /**
     * Pre-filled with the current name. Cancelling, or confirming an empty or unchanged name, only
     * refreshes AppInitializer and posts EVENT_USER_UPDATED, plus EVENT_VIP_UPDATED when mode is
     * 3. Any other name goes to updateUserName.
     */
    private void showUserNameDialog(AccountBean a) {
        InputDialog inputDialog = new InputDialog(this);
        inputDialog.setInitialText(a.user_name);
        inputDialog.setListener(new InputDialog.Listener() {
            @Override
            public void onConfirm(String s) {
                if (TextUtils.isEmpty(s) || TextUtils.equals(s, a.user_name)) {
                    AppInitializer.refresh();
                    RxBus.getInstance().post(ApiConstants.EVENT_USER_UPDATED);
                    if (mode == 3) {
                        RxBus.getInstance().post(ApiConstants.EVENT_VIP_UPDATED);
                    }
                    return;
                }
                updateUserName(s);
            }

            @Override
            public void onCancel() {
                AppInitializer.refresh();
                RxBus.getInstance().post(ApiConstants.EVENT_USER_UPDATED);
                if (mode == 3) {
                    RxBus.getInstance().post(ApiConstants.EVENT_VIP_UPDATED);
                }
            }
        });
        inputDialog.show();
    }

    /**
     * Only the name changes; gender, birth date and phone are copied from the current account, and
     * openId is read through ChannelHelper.
     */
    private void updateUserName(String newName) {
        String openId = ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText59, "");
        RequestHelper.submitReport(newName, AccountHelper.getCurrentAccount().user_gender,
                AccountHelper.getCurrentAccount().user_birth, openId, "", 0,
                AccountHelper.getCurrentAccount().phone, new ApiCallback<FeedbackResultBean>() {
                    @Override
                    public void onFailure(Call<FeedbackResultBean> call, Throwable e) {
                        ToastUtils.showToast(CodeVerifyActivity.this, e.getMessage());
                    }

                    @Override
                    public void onResponse(Call<FeedbackResultBean> call, Response<FeedbackResultBean> response) {
                        // Only a body carrying data triggers refreshUserInfo; other responses are
                        // dropped, and onFailure just toasts the throwable's message.
                        if (response.body() != null && response.body().data != null) {
                            refreshUserInfo();
                        }
                    }
                });
    }

    /**
     * Sends the order number, token and trimmed code. A parsed body is handled in onError, and a
     * numeric result code is handled in onErrorWithData; onSuccess does nothing.
     */
    private void submitOrderRequest(String orderNo, String token, String code) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
        loadingDialog.show();

        RequestApi.postTypedFiveParams(1, orderNo, token, 0, code, new ExtendedResultCallback() {
            @Override
            public void onSuccess(int code, String response) {

            }

            @Override
            public void onError(int code, String response) {
                EventReporter.reportSourceType(1, source, ConfigHelper.decryptAesEcb("", ""), 1);
                dismissLoading(loadingDialog);
                resetCaptcha();
                // A LoginBean with data continues to processOrderBean; otherwise a toast is shown.
                LoginBean baseBean = JsonUtils.fromJson(response, LoginBean.class);
                if (baseBean.data != null) {
                    processOrderBean(baseBean);
                    return;
                }

                ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
            }

            @Override
            public void onErrorWithData(int code, String response, String msg) {
                dismissLoading(loadingDialog);
                // 501 opens StartPromptDialog for this order, with a header from the LoginBean
                // parsed out of msg when it has data. 504 marks the code wrong and clears the
                // input. -2 shows a message. Any other code is only reported along with msg.
                if (code == 501) {
                    EventReporter.reportSourceType(1, source, ConfigHelper.decryptAesEcb("", ""), 1);
                    StartPromptDialog promptDialog = new StartPromptDialog(context, source);
                    promptDialog.setExtraId(orderId);
                    LoginBean baseBean = JsonUtils.fromJson(msg, LoginBean.class);
                    LoginBean.DataBean data = baseBean.data;
                    if (data != null) {
                        promptDialog.setHeader(data.appname, data.iconlink);
                    }
                    promptDialog.show();
                } else if (code == 504) {
                    captchaImage.setImageDrawable(AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.kiloenclosedth));
                    captchaHint.setText(ConfigHelper.getInstance().getStringByIndex(841));
                    inputEdit.setText("");
                } else if (code == -2) {
                    EventReporter.reportSourceType(1, source, ConfigHelper.decryptAesEcb("", ""), 1);
                    ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(334));
                } else {
                    EventReporter.reportSourceType(1, source, msg, 1);
                }
            }
        });
    }

    /**
     * Called after a rename. A returned AccountBean is saved with a LoginBean whose uid is the
     * ChannelHelper openId and whose fid, master, val and pid come from the current account.
     * Without a current account, that LoginBean has no data. Then EVENT_ACCOUNT_CHANGED carries
     * the new AccountBean and AppInitializer is refreshed.
     */
    private void refreshUserInfo() {
        String openId = ChannelHelper.getString3(App.getAppContext(), StringConstants.encodedText59, "");
        RequestApi.postSingleParamTwo(openId, new ResultCallback() {
            @Override
            public void onSuccess(int code, String response) {
                if (code == -2) {
                    ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(334));
                }
            }

            @Override
            public void onError(int code, String response) {
                AccountResponseBean baseBean = JsonUtils.fromJson(response, AccountResponseBean.class);
                AccountBean user=baseBean.data;
                if(user!=null){
                    AccountBean currentUser = AccountHelper.getCurrentAccount();
                    LoginBean orderBean = new LoginBean();
                    if (currentUser != null) {
                        LoginBean.DataBean data = new LoginBean.DataBean();
                        data.uid = openId;
                        data.fid = currentUser.fid;
                        data.master = currentUser.master;
                        data.val = currentUser.val;
                        data.pid = currentUser.pid;
                        orderBean.data = data;
                    }
                    AccountHelper.saveAccount(orderBean, user);
                    RxBus.getInstance().post(new EventMessage2(ApiConstants.EVENT_ACCOUNT_CHANGED, user));
                    AppInitializer.refresh();
                    return;
                }

                ToastUtils.show(ConfigHelper.decryptAesEcb("", ""));
            }
        });
    }
}
