/*
 * Shows the signed-in user's account screen (avatar, name, contact, plan label, expiry and the
 * channel, login and bind entries), with what is visible depending on AccountHelper state and on
 * the fromType extra from the launching intent. onCreate reads fromType and then calls
 * refreshUi(true), which sets visibility and text from the current account and sends a
 * source-action event only on that first pass. createSubscription listens on RxBus for account,
 * user-info or subscription change actions, asks SubscriptionHelper to sync, and reruns
 * refreshUi(false) when the sync succeeds. Clicks on the back, channel, login and bind views go
 * through onViewClicked, and launch and start build the intent that carries fromType.
 */
package com.galnezo.dub.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.mvc.apptools.sub.SubscriptionHelper;
import com.galnezo.dub.mvc.apptools.sub.ResponseCallback;
import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.DateUtils;
import com.galnezo.dub.util.StringUtils;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.TextHelper;
import com.galnezo.dub.util.BitmapLoader;
import com.galnezo.dub.util.EventReporter;
import com.galnezo.dub.util.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AccountActivity extends AaaActivity {

    private TextView titleText;
    private TextView channelText;
    private RelativeLayout accountLayout;
    private ImageView avatarImage;
    private TextView userNameText;
    private TextView contactText;
    private LinearLayout bindLayout;
    private TextView loginText;
    private TextView planText;
    private TextView expiryText;
    private TextView subscriptionLabel;
    private RelativeLayout subscriptionLayout;
    private TextView extraActionText;
    private MyImageView iconImage;
    /**
     * 0 picks the refreshUi branch that forces the name and contact visible; any other value shows
     * plan and subscription details only when an account exists. Read from the intent in onCreate,
     * and 0 when the extra is absent.
     */
    private int fromType=0;
    /**
     * Passed as the module argument of every EventReporter call here; refreshUi may reassign it
     * when the product id matches.
     */
    private String moduleName = ""; // 模块名, 用于埋点

    @Override
    protected int getLayoutId() {
        return R.layout.partplc;
    }

    @Override
    protected void initView() {
        // All five views share one handler; ll_aLW2 has no branch of its own in onViewClicked, so
        // its clicks reach the final else and do nothing.
        findViewById(R.id.ll_aJr7).setOnClickListener(this::onViewClicked);
        findViewById(R.id.fl_ajf0).setOnClickListener(this::onViewClicked);
        findViewById(R.id.rl_aFM4).setOnClickListener(this::onViewClicked);
        findViewById(R.id.rv_aLU8).setOnClickListener(this::onViewClicked);
        findViewById(R.id.ll_aLW2).setOnClickListener(this::onViewClicked);
    }

    @Override
    protected void initData() {
        titleText = findViewById(R.id.sa_agd3);
        // Several fields bind the same views that initView made clickable: channelText is fl_ajf0,
        // bindLayout is rv_aLU8, loginText is rl_aFM4 and extraActionText is ll_aLW2.
        channelText = findViewById(R.id.fl_ajf0);
        accountLayout = findViewById(R.id.btn_aLJ0);
        avatarImage = findViewById(R.id.ll_aiF1);
        userNameText = findViewById(R.id.rv_aiP2);
        contactText = findViewById(R.id.sa_aJa7);
        bindLayout = findViewById(R.id.rv_aLU8);
        loginText = findViewById(R.id.rl_aFM4);
        planText = findViewById(R.id.fl_aJM5);
        expiryText = findViewById(R.id.rv_aLa6);
        subscriptionLabel = findViewById(R.id.btn_aII3);
        subscriptionLayout = findViewById(R.id.iv_aDM1);
        extraActionText = findViewById(R.id.ll_aLW2);
        iconImage = findViewById(R.id.btn_adF3);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    public void onViewClicked(View view) {

        if (view.getId() == R.id.ll_aJr7) {
            finish();
        }
        else if (view.getId() == R.id.fl_ajf0) {
            // Each navigation branch reports a load event with moduleName before acting, so the
            // event records the value set by the latest refreshUi.
            EventReporter.reportLoad(moduleName, "");
            IntentNavigator.launchChannel(AccountActivity.this, 0);
        }
        else if (view.getId() == R.id.rl_aFM4) {
            EventReporter.reportLoad(moduleName, "");
            IntentNavigator.launchSource(AccountActivity.this, "");
        }
        else if (view.getId() == R.id.rv_aLU8) {
            EventReporter.reportLoad(moduleName, "");
            // Uses string index 958 as the message and an empty second argument.
            showDialog(StringUtils.getInstance().getStringByIndex(958), "");
        }
        else {
            view.getId();
        }
    }

    @Override
    protected void setupListeners() {
        // Fills the static parts of the screen: icon drawable 261, the title, the channel label
        // (index 930) and the extra action label (index 890).
        iconImage.setMyImageDrawable(261);
        titleText.setText(StringUtils.decryptAesEcb("",""));
        channelText.setText(StringUtils.getInstance().getStringByIndex(930));
        extraActionText.setText(StringUtils.getInstance().getStringByIndex(890));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key comes from the same call that launch uses when it writes the extra, so the two
        // must stay in step or fromType falls back to 0.
        fromType=getIntent().getIntExtra(StringUtils.decryptAesEcb("",""),0);
        // refreshUi dereferences the view fields, so they must already be assigned when it runs
        // here.
        refreshUi(true);
    }

    private void refreshUi(boolean isFirst) {

        // The channel entry is hidden only for a VIP account that is not the primary master; every
        // other case shows it.
        if (AccountHelper.isVipAccount()) {
            if (AccountHelper.isPrimaryMaster()) {
                channelText.setVisibility(View.VISIBLE);
            } else {
                channelText.setVisibility(View.GONE);
            }
        } else {
            channelText.setVisibility(View.VISIBLE);
        }
        if(AccountHelper.hasAccount()){
            accountLayout.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);
            // When bb is true, the name and contact show and the bind entry hides; when bb is
            // false, the bind entry shows only if both ubt and tbu are false, and otherwise
            // visibility is left as it was.
            if(AccountHelper.getCurrentAccount().bb) {
                userNameText.setVisibility(View.VISIBLE);
                contactText.setVisibility(View.VISIBLE);
                bindLayout.setVisibility(View.GONE);
            }else {
                if(!AccountHelper.getCurrentAccount().ubt && !AccountHelper.getCurrentAccount().tbu){
                    userNameText.setVisibility(View.GONE);
                    contactText.setVisibility(View.GONE);
                    bindLayout.setVisibility(View.VISIBLE);
                }
            }
            //显示用户头像
            BitmapLoader.loadUrlRounded(AccountActivity.this, avatarImage,
                    AccountHelper.getCurrentAccount().user_face, R.drawable.wordoperatehyphn);
            userNameText.setText(AccountHelper.getCurrentAccount().user_name);

            // Email takes priority over phone; if both are empty the contact text keeps whatever
            // it already held.
            if(!TextUtils.isEmpty(AccountHelper.getCurrentAccount().email)){
                contactText.setText(AccountHelper.getCurrentAccount().email);
            }
            else if(!TextUtils.isEmpty(AccountHelper.getCurrentAccount().phone)){
                contactText.setText(AccountHelper.getCurrentAccount().phone);
            }
        }else {
            accountLayout.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);
        }

        // This branch runs after the account block and overrides it: the name and contact are
        // always shown and the bind entry hidden, whatever bb, ubt and tbu say.
        if(fromType==0){
            subscriptionLabel.setVisibility(View.GONE);
            subscriptionLayout.setVisibility(View.GONE);
            userNameText.setVisibility(View.VISIBLE);
            contactText.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);

            // planText changes only when pidLabel finds a match; an unmatched id leaves the
            // previous label in place.
            if(!TextUtils.isEmpty(AccountHelper.getCurrentAccount().pid)){

                String productIdLabel = pidLabel(AccountHelper.getCurrentAccount().pid);
                if (!TextUtils.isEmpty(productIdLabel)) {
                    planText.setText(productIdLabel);
                }

                if (AccountHelper.getCurrentAccount().pid.toLowerCase().contains(StringUtils.decryptAesEcb("",""))) {
                    moduleName = "";
                }
            }

            // When the sub check matches, expires_date_ms is parsed as epoch milliseconds,
            // formatted by DateUtils and inserted into template 877; without a date the text from
            // index 1148 is used instead, and in both cases the subscription section becomes
            // visible.
            if(TextUtils.equals(AccountHelper.getCurrentAccount().sub, "")){
                if(!TextUtils.isEmpty(AccountHelper.getCurrentAccount().expires_date_ms)
                        && !TextUtils.equals("", AccountHelper.getCurrentAccount().expires_date_ms)){
                    //有效期
                    expiryText.setText(TextHelper.formatText(StringUtils.getInstance().getStringByIndex(877), DateUtils.formatLongDate(Long.parseLong(!TextUtils.isEmpty(AccountHelper.getCurrentAccount().expires_date_ms) ? AccountHelper.getCurrentAccount().expires_date_ms : ""))));
                }else {
                    expiryText.setText(StringUtils.getInstance().getStringByIndex(1148));
                }
                subscriptionLabel.setVisibility(View.VISIBLE);
                subscriptionLayout.setVisibility(View.VISIBLE);
            }
        }else {
            // For any non-zero fromType, nothing below runs without an account, so the plan and
            // subscription views keep their layout defaults.
            if(AccountHelper.hasAccount()){
                if(!TextUtils.isEmpty(AccountHelper.getCurrentAccount().pid)) {
                    if (AccountHelper.getCurrentAccount().pid.toLowerCase().contains(StringUtils.decryptAesEcb("",""))) {
                        moduleName = "";
                    }
                    String productIdLabel = pidLabel(AccountHelper.getCurrentAccount().pid);
                    if (!TextUtils.isEmpty(productIdLabel)) {
                        planText.setText(productIdLabel);
                    }
                }

                // The subscription section is hidden first and shown again only when the sub check
                // matches, so a refresh after a subscription ends hides it.
                subscriptionLabel.setVisibility(View.GONE);
                subscriptionLayout.setVisibility(View.GONE);

                if(TextUtils.equals(AccountHelper.getCurrentAccount().sub, "")){
                    subscriptionLabel.setVisibility(View.VISIBLE);
                    subscriptionLayout.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(AccountHelper.getCurrentAccount().expires_date_ms)
                            && !TextUtils.equals("", AccountHelper.getCurrentAccount().expires_date_ms)){
                        //有效期
                        expiryText.setText(TextHelper.formatText(StringUtils.getInstance().getStringByIndex(877), DateUtils.formatLongDate(Long.parseLong(!TextUtils.isEmpty(AccountHelper.getCurrentAccount().expires_date_ms) ? AccountHelper.getCurrentAccount().expires_date_ms : ""))));
                    }else {

                        expiryText.setText(StringUtils.getInstance().getStringByIndex(1148));
                    }
                }
            }
        }
        // The event is sent only on the first refresh, so later refreshes triggered through RxBus
        // do not send it again.
        if (isFirst) {
            if (AccountHelper.hasAccount()) {
                EventReporter.reportSourceAction(moduleName, "", AccountHelper.getCurrentAccount().bb ? "" : "");
            } else {
                EventReporter.reportSourceAction(moduleName, "", "");
            }
        }
    }

    @Override
    protected Subscription createSubscription() {

        // Events are moved to the main thread because refreshUi touches views; the real work
        // happens in doOnNext, and the subscriber itself does nothing.
        return RxBus.getInstance().asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {

                    @Override
                    public void call(Object action) {
                        // Null actions and any action other than the three change constants are
                        // ignored.
                        if (action != null) {
                            if (action.equals(ApiConstants.ACCOUNT_CHANGED)
                            || action.equals(ApiConstants.USER_INFO_CHANGED)
                            || action.equals(ApiConstants.SUBSCRIPTION_CHANGED)) {
                                // The screen is redrawn only after the sync succeeds; on failure
                                // the UI keeps its current state.
                                SubscriptionHelper.getInstance().syncStatus(new ResponseCallback() {
                                    @Override
                                    public void onSuccess(Object recentAddressBean) {
                                        refreshUi(false);
                                    }

                                    @Override
                                    public void onFailure(Object error) {

                                    }
                                });
                            }
                        }
                    }

                })
                .subscribe(RxBus.newNoOpSubscriber());
    }
    /**
     * Maps a product id to a display label by substring tests: the outer test picks one of two
     * groups, and within a group the first inner match wins, so the order of the checks decides
     * the result. An empty id or no match returns an empty string.
     */
    private String pidLabel(String pid) {
        if (!TextUtils.isEmpty(pid)) {
            if (pid.contains(StringUtils.decryptAesEcb("",""))) {
                if (pid.contains(StringUtils.decryptAesEcb("",""))) {
                    return StringUtils.decryptAesEcb("","");
                } else if (pid.contains(StringUtils.decryptAesEcb("",""))) {
                    return StringUtils.decryptAesEcb("","");
                } else if (pid.contains(StringUtils.decryptAesEcb("",""))) {
                    return StringUtils.decryptAesEcb("","");
                }
            } else {
                if (pid.contains(StringUtils.decryptAesEcb("",""))) {
                    return StringUtils.decryptAesEcb("","");
                } else if (pid.contains(StringUtils.decryptAesEcb("",""))) {
                    return StringUtils.decryptAesEcb("","");
                } else if (pid.contains(StringUtils.decryptAesEcb("",""))) {
                    return StringUtils.decryptAesEcb("","");
                }
            }
        }
        return "";
    }
    private void showDialog(String message, final String logoutBut) {
    }
    /**
     * Stores fromType under the same key that onCreate reads.
     */
    public static void launch(Activity activity, int fromType) {
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra(StringUtils.decryptAesEcb("",""),fromType);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String fromType) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, so callers
        // must pass digits, for example "1".
        launch(activity, Integer.parseInt(fromType));
    }
}
