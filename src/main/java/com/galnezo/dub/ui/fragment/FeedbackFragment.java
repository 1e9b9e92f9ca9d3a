/*
 * Collects feedback text, an email and any of four preset topic choices, checks them and posts
 * them with RequestApi.postWithAdBrandAlt. Labels come from ConfigHelper's indexed strings, and
 * the header names the current brand from AdBrandManager. After a submission is recorded, the
 * screen either closes at once or, when the setting is enabled and at least two brand link URLs
 * exist, shows a dialog one second later that can open a brand link. Two static helpers open brand
 * links by index for any given activity.
 */
package com.galnezo.dub.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnezo.dub.R;
import com.galnezo.dub.base.BaseFragment;
import com.galnezo.dub.data.RequestHelper;
import com.galnezo.dub.data.bean.BrandBean;
import com.galnezo.dub.data.bean.SelectOptionBean;
import com.galnezo.dub.mvc.apptools.adBrand.AdBrandManager;
import com.galnezo.dub.mvc.common.RequestApi;
import com.galnezo.dub.mvc.common.ResultCallback;
import com.galnezo.dub.mvc.utils.ThreadUtils;
import com.galnezo.dub.util.ToastUtils;
import com.galnezo.dub.ui.adapter.SelectableAdapter;
import com.galnezo.dub.ui.dialogs.PromptDialog;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.ConfigHelper;
import com.galnezo.dub.util.TextHelper;
import com.galnezo.dub.util.ToastUtils;

import java.util.ArrayList;

public class FeedbackFragment extends BaseFragment {
    private EditText contentInput;
    private EditText emailInput;
    private TextView headerView;
    private TextView promptView;
    private RecyclerView optionList;
    private TextView footerView;

    /**
     * Four choices built in setupOptions. submitFeedback reads their selection state back through
     * the adapter's items.
     */
    private ArrayList<SelectOptionBean> options;
    private int feedbackType;
    /**
     * Last recorded content and email, both null until the first recorded submission. They are
     * used to reject an identical resubmission.
     */
    String lastContent;
    String lastEmail;
    private String extra = "";
    private SelectableAdapter optionAdapter;

    /**
     * Shows the link dialog only when isFreeUser is false and linkUrls holds at least two entries;
     * otherwise it finishes the host activity at once. The dialog is posted with a 1000 ms delay,
     * and showAdDialog returns early if the fragment has lost its activity by then.
     */
    private void exitWithAd() {
        if (!this.isFreeUser() && AdBrandManager.getInstance().linkUrls != null && AdBrandManager.getInstance().linkUrls.size() >= 2) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAdDialog();
                }
            }, 1000L);
        } else {
            this.getActivity().finish();
        }
    }

    /**
     * Builds the four choices in a fixed order, each labelled by index from ConfigHelper and
     * starting unselected, and shows them in a two-column grid. It relies on initView having
     * already bound optionList.
     */
    private void setupOptions() {
        this.options = new ArrayList<>();
        SelectOptionBean model = new SelectOptionBean();
        model.desc = ConfigHelper.getInstance().getStringByIndex(1809);
        model.isSelect = false;
        this.options.add(model);
        model = new SelectOptionBean();
        model.desc = ConfigHelper.getInstance().getStringByIndex(1810);
        model.isSelect = false;
        this.options.add(model);
        model = new SelectOptionBean();
        model.desc = ConfigHelper.getInstance().getStringByIndex(1811);
        model.isSelect = false;
        this.options.add(model);
        model = new SelectOptionBean();
        model.desc = ConfigHelper.getInstance().getStringByIndex(1794);
        model.isSelect = false;
        this.options.add(model);
        GridLayoutManager manager = new GridLayoutManager(this.getActivity(), 2);
        this.optionList.setLayoutManager(manager);
        this.optionAdapter = new SelectableAdapter(this.getActivity());
        this.optionAdapter.setItems(this.options);
        this.optionList.setAdapter(this.optionAdapter);
    }

    private boolean isFreeUser() {
        // XOR with true negates, so this is true exactly when RequestHelper.isSettingEnabled() is
        // false.
        return RequestHelper.isSettingEnabled() ^ true;
    }

    /**
     * Chooses the URL by link mode: index 0 in primary-link mode, index 1 otherwise. It does
     * nothing when the activity is null or finishing, the list is too short or the entry is empty.
     * For example, with three URLs outside primary-link mode it opens the one at index 1.
     */
    public static void openPrimaryLink(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (AdBrandManager.getInstance().isPrimaryLinkMode()) {
                if (AdBrandManager.getInstance().linkUrls != null && AdBrandManager.getInstance().linkUrls.size() > 0 && !TextUtils.isEmpty(AdBrandManager.getInstance().linkUrls.get(0))) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AdBrandManager.getInstance().linkUrls.get(0))));
                    return;
                }
            } else if (AdBrandManager.getInstance().linkUrls != null && AdBrandManager.getInstance().linkUrls.size() > 1 && !TextUtils.isEmpty(AdBrandManager.getInstance().linkUrls.get(1))) {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AdBrandManager.getInstance().linkUrls.get(1))));
            }
        }
    }

    /**
     * Applies the same checks as openPrimaryLink but uses indices 2 and 3. It therefore needs at
     * least three URLs in primary-link mode and at least four otherwise.
     */
    public static void openSecondaryLink(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (AdBrandManager.getInstance().isPrimaryLinkMode()) {
                if (AdBrandManager.getInstance().linkUrls != null && AdBrandManager.getInstance().linkUrls.size() > 2 && !TextUtils.isEmpty(AdBrandManager.getInstance().linkUrls.get(2))) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AdBrandManager.getInstance().linkUrls.get(2))));
                    return;
                }
            } else if (AdBrandManager.getInstance().linkUrls != null && AdBrandManager.getInstance().linkUrls.size() > 3 && !TextUtils.isEmpty(AdBrandManager.getInstance().linkUrls.get(3))) {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AdBrandManager.getInstance().linkUrls.get(3))));
            }
        }
    }

    private void showAdDialog() {
        if (this.getActivity() == null) {
            return;
        }
        // Confirm opens a link from hostActivity using the same index rule as openPrimaryLink.
        // Close finishes the activity.
        PromptDialog dialog = new PromptDialog(this.getActivity(), new PromptDialog.PromptListener() {
            @Override
            public void onConfirm() {
                if (AdBrandManager.getInstance().isPrimaryLinkMode()) {
                    if (AdBrandManager.getInstance().linkUrls != null && AdBrandManager.getInstance().linkUrls.size() > 0 && !TextUtils.isEmpty(AdBrandManager.getInstance().linkUrls.get(0))) {
                        hostActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AdBrandManager.getInstance().linkUrls.get(0))));
                        return;
                    }
                } else if (AdBrandManager.getInstance().linkUrls != null && AdBrandManager.getInstance().linkUrls.size() > 1 && !TextUtils.isEmpty(AdBrandManager.getInstance().linkUrls.get(1))) {
                    hostActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AdBrandManager.getInstance().linkUrls.get(1))));
                }
            }

            @Override
            public void onClose() {
                getActivity().finish();
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loopprofilerdc;
    }

    @Override
    protected void initData(View view) {
        view.findViewById(R.id.rv_abW5).setOnClickListener(v -> submitFeedback());
    }

    @Override
    protected void initView(View view) {
        contentInput = view.findViewById(R.id.rl_alK0);
        emailInput = view.findViewById(R.id.rv_agH1);
        headerView = view.findViewById(R.id.iv_aiA4);
        promptView = view.findViewById(R.id.rv_aie7);
        footerView = view.findViewById(R.id.rv_aGl6);
        optionList = view.findViewById(R.id.ll_aHT0);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initListeners() {
        // With no current brand, the header is hidden instead of showing the template unformatted.
        BrandBean brand = AdBrandManager.getInstance().getCurrentBrand();
        if (brand != null) {
            headerView.setText(TextHelper.format(
                    ConfigHelper.getInstance().getStringByIndex(1807),
                    brand.name));
        } else {
            headerView.setVisibility(View.GONE);
        }
        promptView.setText(ConfigHelper.getInstance().getStringByIndex(1808));
        footerView.setText(ConfigHelper.getInstance().getStringByIndex(1813));
    }

    /**
     * Content and selection may each be empty but not both, and the email is required before
     * anything is sent.
     */
    public void submitFeedback() {
        String content = contentInput.getText().toString();
        String email = emailInput.getText().toString();
        String selected = "";
        // Each chosen label is followed by "-", so choosing A and B gives "A-B-". A non-empty
        // result is then prefixed with a value from ConfigHelper.decryptAesEcb.
        for (SelectOptionBean bean : optionAdapter.getItems()) {
            if (bean.isSelect) {
                selected = selected + bean.desc + "-";
            }
        }
        if (!TextUtils.isEmpty(selected)) {
            selected = ConfigHelper.decryptAesEcb("",
                    "") + selected;
        }
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(selected)) {
            ToastUtils.show(getContext(), getString(R.string.please_enter_your_advice));
            return;
        }
        if (!TextUtils.isEmpty(email)) {
            // Repeating the last recorded content and email only shows a toast and sends nothing.
            if (TextUtils.equals(content, this.lastContent) && TextUtils.equals(email, this.lastEmail)) {
                ToastUtils.show(AppContext.getString(R.string.submit_feedback));
                return;
            }
            AppContext.hideKeyboard(getActivity(), emailInput);
            // The body is the prefixed selection string, then "-", then the content; for example,
            // a selection of "A-B-" and content "hi" give "A-B--hi" after the prefix.
            RequestApi.postWithAdBrandAlt(feedbackType, extra, email, selected + "-" + content, new ResultCallback() {
                @Override
                public void onSuccess(int code, String data) {
                    ToastUtils.show(AppContext.getString(R.string.submit_feedback_failed));
                }

                @Override
                public void onError(int code, String data) {
                    // This branch records the sent values for the duplicate check and then leaves
                    // through exitWithAd. The other callback only shows a toast and keeps the
                    // screen open.
                    lastContent = contentInput.getText().toString();
                    lastEmail = email;
                    ToastUtils.show(AppContext.getString(R.string.submit_feedback));
                    exitWithAd();
                }
            });
        } else {
            ToastUtils.show(getContext(), getString(R.string.please_enter_your_email));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getActivity().getIntent();
        // Runs after super.onViewCreated so that the bound option list exists before the choices
        // are attached.
        this.setupOptions();
    }
}
