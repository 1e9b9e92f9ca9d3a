/*
 * Gives the sign-in screens shared lifecycle hooks and a single lazily created loading dialog that
 * every showLoading variant reuses, so repeated calls change its text instead of stacking dialogs.
 */
package com.galnezo.dub.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.dialogs.LoadingDialog;
import com.galnezo.dub.util.AppContext;

/**
 * Base of the sign-in screens. Each sets its own layout in onCreate; loadData runs once onCreate has
 * returned, onLayoutReady after the first layout pass.
 */
public abstract class SlxpActivity extends AppCompatActivity {
    protected Activity context;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadData();
        // Posting to the decor view queues the call on the main thread behind the pending layout,
        // so views have their measured sizes when onLayoutReady runs.
        getWindow().getDecorView().post(this::onLayoutReady);
    }

    protected void loadData() {
    }

    protected void onLayoutReady() {
    }

    /**
     * A resource id of 0 shows the default loading text.
     */
    public void showLoading(@StringRes int resId) {
        // A dialog cannot be shown on a finishing or destroyed window, so the call is dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // The message is set again on every call, so showLoading() after showLoading(someId) goes
        // back to the default text.
        if (resId == 0) {
            loadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
        } else {
            loadingDialog.setMessageResId(resId);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoading() {
        showLoading(0);
    }

    public void showProgress() {
        showLoading(0);
    }

    public void hideLoading() {
        dismissDialog(loadingDialog);
    }

    /**
     * Does nothing for a dialog that was never created or is already hidden, so it can be called
     * repeatedly.
     */
    protected void dismissDialog(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void dismissLoading(LoadingDialog dialog) {
        dismissDialog(dialog);
    }

    /**
     * The keyboard is hidden only when some view holds focus.
     */
    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            AppContext.hideKeyboard(this, view);
        }
    }
}
