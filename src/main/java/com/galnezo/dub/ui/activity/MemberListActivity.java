/*
 * Lists member entries fetched from the server and lets the account holder act on them. The
 * primary button's text, background and visibility depend on the account role and a remaining
 * count. onCreate clears a preference flag and calls initPage, which binds the RecyclerView to the
 * shared mails list and starts loadMails. loadMails chains a subscription status check with a
 * request and refills mails and remainCount from the response. updateViews then redraws the screen
 * from those two fields and from AccountHelper's role checks. Item taps and the primary button
 * post mail requests through sendMail.
 */
package com.galnezo.dub.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.AaaActivity;
import com.galnezo.dub.mvc.apptools.sub.GuideActionHandler;
import com.galnezo.dub.mvc.apptools.sub.SubscriptionHelper;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.helper.AccountHelper;
import com.galnezo.dub.mvc.model.MemberListBean;
import com.galnezo.dub.mvc.utils.JsonUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.adapter.UserListAdapter;
import com.galnezo.dub.ui.dialogs.NoticeDialog;
import com.galnezo.dub.ui.widget.MyImageView;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.IntentNavigator;
import com.galnezo.dub.util.PrefKeys;
import com.galnezo.dub.util.ChannelHelper;
import com.galnezo.dub.util.RxBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.galnezo.dub.data.event.EventMessage;

public class MemberListActivity extends AaaActivity implements UserListAdapter.ItemClickListener {

    private LinearLayout listLayout;

    private RecyclerView mailList;

    private List<MemberListBean.Data> mails;

    private MyImageView bannerImage;

    private TextView primaryButton;

    private TextView termsText;

    private TextView descText;

    private TextView hintText;

    private TextView headerText;

    private TextView privacyText;

    private TextView hintAction;

    private int remainCount;

    private UserListAdapter mailAdapter;

    private LinearLayout loadingLayout;

    private LinearLayout emptyLayout;

    private SmartRefreshLayout refreshLayout;

    /**
     * Users with no account are sent to IntentNavigator with jsFunc and never reach this screen;
     * jsFunc is not used otherwise.
     */
    public static void start(final Activity activity, final String jsFunc) {
        if (!AccountHelper.hasAccount()) {
            IntentNavigator.launchSourceDefault(activity, jsFunc);
            return;
        }

        Intent intent = new Intent(activity, MemberListActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.timeconsistprc;
    }


    @Override
    protected void initView() {
        // All six clickable views share onClick3, which dispatches on the view id.
        findViewById(R.id.rv_aCJ5).setOnClickListener(view -> this.onClick3(view));
        findViewById(R.id.iv_aLC8).setOnClickListener(view -> this.onClick3(view));
        findViewById(R.id.fl_aHq0).setOnClickListener(view -> this.onClick3(view));
        findViewById(R.id.ll_aDJ5).setOnClickListener(view -> this.onClick3(view));
        findViewById(R.id.ll_aJr7).setOnClickListener(view -> this.onClick3(view));
        findViewById(R.id.fl_aFu5).setOnClickListener(view -> this.onClick3(view));
    }


    @Override
    protected void initData() {
        this.termsText = findViewById(R.id.fl_aHq0);
        this.headerText = findViewById(R.id.rv_aCJ5);
        this.primaryButton = findViewById(R.id.iv_aLC8);
        this.privacyText = findViewById(R.id.ll_aDJ5);
        this.listLayout = findViewById(R.id.ll_aFA6);
        this.emptyLayout = findViewById(R.id.ll_aKO7);
        this.mailList = findViewById(R.id.rl_acF0);
        this.descText = findViewById(R.id.sa_agd3);
        this.hintAction = findViewById(R.id.btn_ajb5);
        this.hintText = findViewById(R.id.sp_ajb4);
        this.refreshLayout = findViewById(R.id.sp_aJp8);
        this.loadingLayout = findViewById(R.id.iv_aJq8);
        this.bannerImage = findViewById(R.id.fl_aFu5);
    }


    @Override
    protected String getTitleText() {
        return null;
    }


    /**
     * Tapping an entry raises remainCount by one, so a count of 2 becomes a label ending "(3)". It
     * posts the entry's mail with flag 0, so a failed request does not swap layouts. The entry is
     * then removed from mails, the list the adapter was built on, so the redraw in updateViews
     * drops its row.
     */
    @Override
    public void onItemClick(MemberListBean.Data data, int i) {
        this.remainCount++;
        this.primaryButton.setText(ConfigHelper.getInstance().getStringByIndex(828) + "(" + this.remainCount + ")");
        sendMail(data.getMail(), 0);
        this.mails.remove(data);
        updateViews();
        ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(855));
    }

    /**
     * rv_aCJ5 is ignored, iv_aLC8 (the primary button) goes to the role branches below, and the
     * other ids open FAQ page "0" or "1", finish the screen, or show the confirm dialog.
     */
    public void onClick3(View view) {
        if (view.getId() == R.id.rv_aCJ5) {
            return;
        }
        if (view.getId() != R.id.iv_aLC8) {
            if (view.getId() == R.id.fl_aHq0) {
                IntentNavigator.launchFamilyFaq(this, "0");

            } else {
                if (view.getId() == R.id.ll_aDJ5) {
                    IntentNavigator.launchFamilyFaq(this, "1");

                } else if (view.getId() == R.id.ll_aJr7) {
                    finish();

                } else if (view.getId() == R.id.fl_aFu5) {
                    showConfirmDialog();
                }
            }
        } else if (!AccountHelper.isPrimaryMaster()) {
            // Flag 1 makes the error callback in sendMail switch to the empty layout.
            sendMail(AccountHelper.getCurrentAccount().email, 1);
            ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(817));
            finish();

        } else if (AccountHelper.isVipAccount()) {
            // Request code 1011 is the one onActivityResult checks before reloading.
            FzjgActivity.startForResult(this, 1011);

        }
    }


    @Override
    protected void setupListeners() {
        this.bannerImage.setMyImageDrawable(168);
        this.headerText.setText(ConfigHelper.getInstance().getStringByIndex(826));
        this.hintText.setText(ConfigHelper.getInstance().getStringByIndex(815));
        this.termsText.setText(ConfigHelper.getInstance().getStringByIndex(816));
        this.privacyText.setText(ConfigHelper.getInstance().getStringByIndex(846));
        this.hintAction.setText(ConfigHelper.getInstance().getStringByIndex(829));
        this.descText.setText(ConfigHelper.getInstance().getStringByIndex(832));
        // The initial button text follows the same role rules that updateViews applies after every
        // load.
        if (AccountHelper.isPrimaryMaster()) {
            if (AccountHelper.isVipAccount()) {
                this.primaryButton.setText(ConfigHelper.getInstance().getStringByIndex(828));

            } else {
                this.primaryButton.setText(ConfigHelper.getInstance().getStringByIndex(826));
            }
        } else {
            this.primaryButton.setText(ConfigHelper.getInstance().getStringByIndex(854));
        }
    }


    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // The list reloads whenever FzjgActivity returns, whatever its result code.
        if (i == 1011) {
            loadMails();
        }
    }


    private void initPage() {
        // mails is created before the adapter, which keeps this same reference. Later code only
        // clears, fills or removes from it and never reassigns it, so the adapter always shows the
        // current contents.
        this.mails = new ArrayList<>();
        // setFlags replaces every paint flag, so anti-aliasing is turned back on afterwards for
        // both links.
        this.termsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.termsText.getPaint().setAntiAlias(true);
        this.privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.privacyText.getPaint().setAntiAlias(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.mailList.setLayoutManager(linearLayoutManager);
        this.mailAdapter = new UserListAdapter(this, this.mails);
        this.mailAdapter.setListener(this);
        this.mailList.setAdapter(this.mailAdapter);
        loadMails();
        // Pull-to-refresh runs the same load as the first open.
        this.refreshLayout.setOnRefreshListener(refreshLayout -> loadMails());
    }


    private void loadMails() {
        // The loading layout shown here is hidden again by updateViews, which every callback path
        // of this method reaches.
        this.loadingLayout.setVisibility(View.VISIBLE);
        SubscriptionHelper.getInstance().fetchUserStatus("0", new SubscriptionHelper.ResultCallback() {

            @Override
            public void onSuccess() {
                // The member request runs only after the subscription status check succeeds; if
                // the check fails, the view is just redrawn from the current data.
                RequestApi.postWithFidBeta(AccountHelper.getCurrentAccount().uid, new ResultCallback() {

                    @Override
                    public void onSuccess(int i, String str) {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                        // This success callback leaves mails and remainCount as they were and only
                        // redraws.
                        updateViews();
                    }


                    @Override
                    public void onError(int i, String str) {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                        }
                        // This callback is the one that replaces the data: it clears mails, parses
                        // the body, and takes remainCount and the entries from it. If parsing
                        // returns null, the list stays empty and remainCount keeps its old value.
                        // For example, a body with remain 3 and two entries gives a two-row list
                        // and a button reading "...(3)".
                        mails.clear();
                        MemberListBean memberListBean = JsonUtils.fromJson(str, MemberListBean.class);
                        if (memberListBean != null) {
                            remainCount = memberListBean.getRemain();
                            if (memberListBean.getData() != null) {
                                List<MemberListBean.Data> data = memberListBean.getData();
                                mails.addAll(data);
                            }
                        }
                        updateViews();
                    }
                });
            }


            @Override
            public void onFail() {
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMore();
                }
                updateViews();
            }
        });
    }

    private void updateViews() {
        // Visibility is reset to VISIBLE on every call, so a button hidden at a zero count comes
        // back once remainCount rises.
        this.primaryButton.setVisibility(View.VISIBLE);
        if (AccountHelper.isPrimaryMaster()) {
            if (AccountHelper.isVipAccount()) {
                this.bannerImage.setVisibility(View.INVISIBLE);
                this.primaryButton.setText(ConfigHelper.getInstance().getStringByIndex(828) + "(" + this.remainCount + ")");
                // At zero remaining, the VIP primary master's button is restyled, disabled and
                // then removed with GONE. Any positive count restores the active background and
                // enables it.
                if (this.remainCount == 0) {
                    this.primaryButton.setBackground(getResources().getDrawable(R.drawable.noterequestxpct));
                    this.primaryButton.setEnabled(false);
                    this.primaryButton.setVisibility(View.GONE);

                } else {
                    this.primaryButton.setBackground(getResources().getDrawable(R.drawable.taskresolvebtch));
                    this.primaryButton.setEnabled(true);
                }
            } else {
                this.bannerImage.setVisibility(View.VISIBLE);
                this.primaryButton.setText(ConfigHelper.getInstance().getStringByIndex(826));
            }
        } else {
            this.bannerImage.setVisibility(View.INVISIBLE);
            this.primaryButton.setText(ConfigHelper.getInstance().getStringByIndex(854));
        }
        LinearLayout linearLayout = this.loadingLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        // Any entries show the list, except that exactly one entry for a non-primary-master shows
        // the empty layout instead. So one entry gives the empty view for that role, and two
        // entries give the list.
        if (this.mails.size() > 0) {
            this.emptyLayout.setVisibility(View.GONE);
            this.listLayout.setVisibility(View.VISIBLE);
            if (this.mails.size() == 1 && !AccountHelper.isPrimaryMaster()) {
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.listLayout.setVisibility(View.GONE);
            }
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.listLayout.setVisibility(View.GONE);
        }
        // The adapter is read into a local and null-checked before the redraw, so the method does
        // not dereference a null adapter.
        UserListAdapter userListAdapter = this.mailAdapter;
        if (userListAdapter != null) {
            userListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the error callback acts. With flag 1 it switches to the empty layout, and with any flag
     * it syncs the guide status and posts an EventMessage on RxBus for other listeners.
     */
    private void sendMail(final String str, final int i) {
        RequestApi.postWithFidAlt(str, new ResultCallback() {

            @Override
            public void onSuccess(int i2, String str2) {
            }


            @Override
            public void onError(int i2, String str2) {
                if (i == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                }
                GuideActionHandler.getInstance().syncStatus(null);
                RxBus.getInstance().post(new EventMessage());
            }
        });
    }

    private void submitRequest() {
        // A reload follows the error callback, and the success callback does nothing.
        RequestApi.postWithUidFid(new ResultCallback() {

            @Override
            public void onSuccess(int i, String str) {
            }


            @Override
            public void onError(int i, String str) {
                loadMails();
            }
        });
    }

    private void showConfirmDialog() {
        // The dialog's action callback is empty; dismissing the dialog is what triggers
        // submitRequest.
        final NoticeDialog noticeDialog = new NoticeDialog(this, "", ConfigHelper.getInstance().getStringByIndex(583), ConfigHelper.getInstance().getStringByIndex(589), new NoticeDialog.NoticeCallback() {

            @Override
            public void onAction() {
            }


            @Override
            public void onDismiss() {
                submitRequest();
            }
        });
        noticeDialog.show();
        // The icon background and content text are set after show(), once the dialog is on screen.
        noticeDialog.setIconBackground(getResources().getDrawable(R.drawable.keepstck));
        noticeDialog.setContentText(ConfigHelper.getInstance().getStringByIndex(974));
    }


    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The preference flag is written false every time the screen is created, before the list
        // is built and loaded.
        ChannelHelper.putBoolean3(this, PrefKeys.encodedText147, false);
        initPage();
    }
}
