/*
 * Collects a feedback text and an email, submits them through RequestApi, and then either closes
 * the host activity or, after a delay, shows a PromptDialog that opens configured links.
 * onViewCreated reads the extras that FaqFragment forwards and then calls initAdViews, which may
 * show a PromoDialog2 and an underlined promo row. submitFeedback checks both fields, rejects a
 * repeat of the pair stored by the last completed non-type-5 request, and chooses postWithAdBrand
 * for type 5 or postWithAdBrandAlt otherwise. The link helpers and the exit dialog pick entries of
 * AdBrandManager.linkUrls according to isPrimaryLinkMode.
 */
package com.galnezo.dub.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.ui.activity.PromoActivity;
import com.galnezo.dub.ui.dialogs.PromoDialog2;
import com.galnezo.dub.ui.dialogs.PromptDialog;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.ToastUtils;

public class FeedbackFragment2 extends BaseFragment {

    /**
     * The extra keys are public because FaqFragment writes them into the FeedbackActivity intent
     * that this fragment reads back; DEFAULT_ADVICE is used only by the type 5 submit path.
     */
    public static final String TEXT_EXTRA = "text";
    public static final String DEFAULT_ADVICE = ConfigHelper.decryptAesEcb("", "");
    public static final String EXTRA_TYPE = ConfigHelper.decryptAesEcb("", "");
    public static final String EXTRA_SOURCE = ConfigHelper.decryptAesEcb("", "");
    public static final String EXTRA_ID = ConfigHelper.decryptAesEcb("", "");
    public static final String EXTRA_CONTACT = ConfigHelper.decryptAesEcb("", "");

    /**
     * The id and title are filled only for type 5 and are sent only by postWithAdBrand.
     */
    private int feedbackType;
    private int feedbackId;
    private String sourceText = "";
    private String sourceTitle = "";

    private EditText etAdvice, etEmail;
    private TextView tvAd;
    private LinearLayout llAd;
    /**
     * Both start as null, so the first submit never counts as a repeat, because it already needs
     * non-empty text in both fields.
     */
    String lastContent, lastEmail;

    /**
     * The delayed dialog path needs RequestHelper.isSettingEnabled() to be true (through the
     * double negation) and at least 2 link URLs; otherwise the activity finishes at once.
     */
    private void handleExit() {
        if (!isNotPremium() && AdBrandManager.getInstance().linkUrls != null && AdBrandManager.getInstance().linkUrls.size() >= 2) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showExitDialog();
                }
            }, 1000L);
        } else {
            getActivity().finish();
        }
    }

    private void initAdViews() {
        // The PromoDialog2 kind check matches the one that makes showExitDialog return early.
        if (AdBrandManager.getInstance().categoryItem != null && "1".equals(AdBrandManager.getInstance().categoryItem.getKind())) {
            new PromoDialog2(getContext()).show();
        }

        // The promo row is shown only when the setting is off and adStyle is 1; it uses tvAd and
        // llAd, which initView binds.
        if (!RequestHelper.isSettingEnabled()) {
            if (AdBrandManager.getInstance().adStyle == 1) {
                tvAd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvAd.getPaint().setAntiAlias(true);
                tvAd.setText(ConfigHelper.decryptAesEcb("", ""));
                llAd.setVisibility(View.VISIBLE);
                llAd.setOnClickListener(v -> PromoActivity.start(FeedbackFragment2.this.getActivity()));
            }
        }
    }

    /**
     * True exactly when RequestHelper.isSettingEnabled() is false.
     */
    private boolean isNotPremium() {
        return !RequestHelper.isSettingEnabled();
    }

    /**
     * Primary-link mode opens index 0, other modes open index 1; each size check keeps the get in
     * range, and an empty URL opens nothing. Example: a single URL in non-primary mode fails size
     * > 1, so nothing opens.
     */
    public static void openPrimaryLink(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (AdBrandManager.getInstance().isPrimaryLinkMode()) {
            if (AdBrandManager.getInstance().linkUrls != null && AdBrandManager.getInstance().linkUrls.size() > 0 && !TextUtils.isEmpty(AdBrandManager.getInstance().linkUrls.get(0))) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdBrandManager.getInstance().linkUrls.get(0))));
            }
        } else {
            if (AdBrandManager.getInstance().linkUrls != null && AdBrandManager.getInstance().linkUrls.size() > 1 && !TextUtils.isEmpty(AdBrandManager.getInstance().linkUrls.get(1))) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdBrandManager.getInstance().linkUrls.get(1))));
            }
        }
    }

    /**
     * Same scheme as openPrimaryLink, with indexes 2 and 3.
     */
    public static void openSecondaryLink(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (AdBrandManager.getInstance().isPrimaryLinkMode()) {
            if (AdBrandManager.getInstance().linkUrls != null && AdBrandManager.getInstance().linkUrls.size() > 2 && !TextUtils.isEmpty(AdBrandManager.getInstance().linkUrls.get(2))) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdBrandManager.getInstance().linkUrls.get(2))));
            }
        } else {
            if (AdBrandManager.getInstance().linkUrls != null && AdBrandManager.getInstance().linkUrls.size() > 3 && !TextUtils.isEmpty(AdBrandManager.getInstance().linkUrls.get(3))) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdBrandManager.getInstance().linkUrls.get(3))));
            }
        }
    }

    /**
     * When the category kind is "1", this returns without a dialog, and nothing in this path
     * closes the activity. Confirm opens the same link as openPrimaryLink but leaves the activity
     * open; only onClose finishes it.
     */
    private void showExitDialog() {
        if (getActivity() == null) {
            return;
        }
        if (AdBrandManager.getInstance().categoryItem != null && "1".equals(AdBrandManager.getInstance().categoryItem.getKind())) {
            return;
        }
        new PromptDialog(getActivity(), new PromptDialog.PromptListener() {
            @Override
            public void onConfirm() {
                if (AdBrandManager.getInstance().isPrimaryLinkMode()) {
                    if (AdBrandManager.getInstance().linkUrls != null && AdBrandManager.getInstance().linkUrls.size() > 0 && !TextUtils.isEmpty(AdBrandManager.getInstance().linkUrls.get(0))) {
                        hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdBrandManager.getInstance().linkUrls.get(0))));
                    }
                } else {
                    if (AdBrandManager.getInstance().linkUrls != null && AdBrandManager.getInstance().linkUrls.size() > 1 && !TextUtils.isEmpty(AdBrandManager.getInstance().linkUrls.get(1))) {
                        hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdBrandManager.getInstance().linkUrls.get(1))));
                    }
                }
            }

            @Override
            public void onClose() {
                getActivity().finish();
            }
        }).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wiseimplicitclck;
    }

    @Override
    protected void initData(View view) {
        // The only trigger for submitFeedback in this fragment.
        view.findViewById(R.id.rv_abW5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    @Override
    protected void initView(View view) {
        etAdvice = view.findViewById(R.id.rl_alK0);
        etEmail = view.findViewById(R.id.rv_agH1);
        llAd = view.findViewById(R.id.btn_aCd4);
        tvAd = view.findViewById(R.id.sa_acZ4);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initListeners() {
    }

    public void submitFeedback() {
        String newAdvice = etAdvice.getText().toString();
        String email = etEmail.getText().toString();
        // The checks run in order: advice, then email, then a repeat of the last stored pair; each
        // failure shows a toast and sends nothing.
        if (TextUtils.isEmpty(newAdvice)) {
            ToastUtils.showToast(getContext(), getString(R.string.please_enter_your_advice));
        } else if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast(getContext(), getString(R.string.please_enter_your_email));
        } else if (TextUtils.equals(newAdvice, lastContent) && TextUtils.equals(email, lastEmail)) {
            com.galnezo.dub.util.ToastUtils.show(AppContext.getString(R.string.submit_feedback));
        } else {
            AppContext.hideKeyboard(getActivity(), etEmail);

            if (feedbackType == 5) {
                // type 5 always sends the default advice unless the text already contains it
                if (!newAdvice.contains(DEFAULT_ADVICE)) {
                    newAdvice = DEFAULT_ADVICE;
                }

                // onSuccess does nothing here; onError shows ConfigHelper's string at index 508
                // and then runs handleExit. This path never updates lastContent or lastEmail.
                RequestApi.postWithAdBrand(feedbackType, sourceText, feedbackId,
                        sourceTitle, newAdvice, email, new ResultCallback() {
                            @Override
                            public void onSuccess(int status, String response) {
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                com.galnezo.dub.util.ToastUtils.show(ConfigHelper.getInstance().getStringByIndex(508));
                                handleExit();
                            }
                        });
            } else {
                // onSuccess only shows the submit_feedback_failed text. onError stores the pair
                // for the repeat check, reading etAdvice again at callback time, shows
                // submit_feedback and calls handleExit.
                RequestApi.postWithAdBrandAlt(feedbackType, sourceText, email, newAdvice,
                        new ResultCallback() {
                            @Override
                            public void onSuccess(int status, String response) {
                                com.galnezo.dub.util.ToastUtils.show(AppContext.getString(R.string.submit_feedback_failed));
                            }

                            @Override
                            public void onError(int code, String errorMsg) {
                                lastContent = etAdvice.getText().toString();
                                lastEmail = email;
                                com.galnezo.dub.util.ToastUtils.show(AppContext.getString(R.string.submit_feedback));
                                handleExit();
                            }
                        });
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs an attached activity, since getActivity() is not null-checked. For type 5,
        // sourceTitle is filled from the EXTRA_CONTACT extra and later sent as the fourth argument
        // of postWithAdBrand.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            String text = intent.getStringExtra(TEXT_EXTRA);
            feedbackType = intent.getIntExtra(EXTRA_TYPE, 0);
            sourceText = intent.getStringExtra(EXTRA_SOURCE);
            if (!TextUtils.isEmpty(text)) {
                etAdvice.setText(text);
            }
            if (feedbackType == 5) {
                feedbackId = intent.getIntExtra(EXTRA_ID, 0);
                sourceTitle = intent.getStringExtra(EXTRA_CONTACT);
            }
        }
        // Runs after the extras are read and relies on the ad views that initView has already
        // bound.
        initAdViews();
    }
}
