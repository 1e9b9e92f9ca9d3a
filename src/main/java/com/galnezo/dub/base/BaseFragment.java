/*
 * Base fragment that inflates the subclass layout, runs a fixed chain of optional build hooks, and
 * holds back loadData until the fragment is both resumed and marked visible to the user. Both
 * onResume and setUserVisibleHint lead into showToUser, so whichever of the two arrives last fires
 * it. The private dataLoaded flag keeps loadData to one call per fragment instance, while
 * onVisible runs on every showing. A lazily created LoadingDialog is shown through the activity
 * captured in onAttach.
 */
package com.galnezo.dub.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.dialogs.LoadingDialog;
import com.galnezo.dub.util.AppContext;

/**
 * Fragment that inflates getLayoutId and builds itself through the hooks in onCreateView
 * (initView, initData, initListeners; or onBindView, initViews, initData(), initTexts). loadData runs
 * when the fragment is first shown to the user, and onVisible each time it is.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Captured in onAttach; showLoadingDialog does nothing while this is null or finishing.
     */
    protected Activity hostActivity;
    protected Context mContext;
    /**
     * Mirrors the last value given to setUserVisibleHint; the checks in this class use
     * getUserVisibleHint and isResumed instead of this field.
     */
    protected boolean isVisibleToUser;
    /**
     * Set before loadData runs and never reset, so loadData is not called again for this instance
     * even after its view is recreated.
     */
    private boolean dataLoaded;
    /**
     * Created on the first showLoadingDialog call and reused afterwards, bound to the activity it
     * was created with.
     */
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected void initView(View view) {
    }

    protected void initData(View view) {
    }

    protected void initListeners() {
    }

    protected void loadData() {
    }

    protected void onVisible() {
    }

    protected void onBindView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void initData() {
    }

    protected void initTexts() {
    }

    /**
     * Returns true when the fragment handled the back key itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * While true, the hosting page ignores the back key.
     */
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        hostActivity = getActivity();
    }

    /**
     * A dialog needs a live window, so nothing is shown before attach or while the activity
     * finishes; a second call while showing leaves the one dialog up.
     */
    public void showLoadingDialog() {
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(hostActivity);
            loadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The hooks run in this fixed order on every view creation, so initView and both initData
     * forms can use views bound in onBindView and initViews, and initListeners runs last, after
     * the texts are set.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        onBindView(view);
        initViews(view);
        initView(view);
        initData(view);
        initData();
        initTexts();
        initListeners();
        return view;
    }

    /**
     * Handles the case where the hint was already true before resume, such as a fragment shown
     * directly rather than paged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            showToUser();
        }
    }

    /**
     * Handles the case where the fragment is already resumed when it becomes visible, as when
     * paged in; before resume the work is left to onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isResumed()) {
            showToUser();
        }
    }

    /**
     * Example: a fragment paged in twice gets loadData on the first showing only, while onVisible
     * runs both times.
     */
    private void showToUser() {
        if (!dataLoaded) {
            dataLoaded = true;
            loadData();
        }
        onVisible();
    }
}
