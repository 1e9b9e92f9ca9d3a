/*
 * Base fragment that runs the subclass's loadData once and initData on every start. loadData runs
 * the first time the fragment either resumes while its user-visible hint is set or receives
 * setUserVisibleHint(true). isNeedLazyLoad is the state that onResume, setUserVisibleHint and
 * tryLazyLoad share: the first path to reach tryLazyLoad clears it, so later calls do nothing. The
 * host Activity is captured in onAttach and feeds a single LoadingDialog, which the showLoading
 * overloads create lazily and reuse and which dismissLoading hides.
 */
package com.galnezo.dub.mvc.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.galnezo.dub.R;
import com.galnezo.dub.ui.dialogs.LoadingDialog;
import com.galnezo.dub.util.AppContext;

/**
 * Fragment基类
 * Fragment实现懒加载
 * 子类实现loadData()
 */
public abstract class BaseFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set in onAttach; the dialog helpers fall back to getActivity() when this is still null.
     */
    protected Activity activity;
    protected String TAG = getClass().getSimpleName();
    /**
     * Written only by setUserVisibleHint; nothing in this class reads it.
     */
    protected boolean isVisible = true;//Fragment是否可见
    /**
     * Starts true so the first tryLazyLoad call runs loadData. Nothing here sets it back to true,
     * so loadData runs at most once per instance unless a subclass resets this flag.
     */
    protected boolean isNeedLazyLoad = true;//是否需要懒加载
    /**
     * Shared dialog for the showLoading overloads and dismissLoading, created on first use;
     * dialogs from createLoadingDialog are separate and are not stored here.
     */
    private LoadingDialog mLoadingDialog;// 加载框

    /**
     * Called only from tryLazyLoad, so at most once while isNeedLazyLoad stays false.
     */
    protected abstract void loadData();//加载数据

    /**
     * Called from every onStart, so it runs again each time the fragment returns to the started
     * state; the lazy-load flag does not guard it.
     */
    public abstract void initData();

    // 对话框消失
    protected void dismissDialog(LoadingDialog mLoadingDialog) {
        // The parameter shadows the field, so this hides the dialog passed in, such as one from
        // createLoadingDialog, not the shared dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    // 初始化标题
    protected Toolbar initToolbar(View view, String title) {
        // Both ids must exist in the given view's layout; if either lookup returns null, the next
        // call throws.
        Toolbar toolbar = view.findViewById(R.id.btn_aeI0);
        TextView toolbarTitle = toolbar.findViewById(R.id.sa_aiK1);
        toolbarTitle.setText(title);
        return toolbar;
    }

    /**
     * Hook called when setUserVisibleHint turns visibility off; empty by default.
     */
    protected void onInvisible() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the Activity for this older attach overload.
        this.activity = activity;
    }

    /**
     * 获取到Activity在此赋值，初始化
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragment's visible hint defaults to true, so a fragment whose hint is never set
        // lazy-loads on its first resume.
        if (getUserVisibleHint()) {
            tryLazyLoad();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, after super.onStart.
        initData();
    }

    /**
     * 初始化懒加载
     */
    protected void tryLazyLoad() {
        if (isNeedLazyLoad) {
            // The flag is cleared before loadData, so a call back into tryLazyLoad from loadData
            // cannot run it twice.
            isNeedLazyLoad = false;
            loadData();
        }
    }

    /**
     * 设置是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from Fragment after super stores it, so the branch follows the
        // stored value.
        if (getUserVisibleHint()) {
            isVisible = true;
            tryLazyLoad();//可见的时候才懒加载
        } else {
            isVisible = false;//不可见
            // Subclasses override onInvisible to pause work while hidden.
            onInvisible();
        }
    }

    /**
     * 生成Dialog
     */
    protected LoadingDialog createLoadingDialog() {
        // Returns a new dialog on every call and does not keep it; the caller holds it and should
        // close it with dismissDialog.
        if (activity == null) {
            activity = getActivity();
        }
        LoadingDialog mLoadingDialog = new LoadingDialog(activity);
        mLoadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
        return mLoadingDialog;
    }

    /**
     * loading框消失
     */
    protected void dismissLoading() {
        // Only the shared dialog is affected; calling this when it was never shown does nothing.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 加载对话框显示
     */
    protected void showLoading(String message) {
        // The first call creates the shared dialog; later calls reuse it and only change the
        // message.
        if (mLoadingDialog == null) {
            if (activity == null) {
                activity = getActivity();
            }
            mLoadingDialog = new LoadingDialog(activity);
        }
        mLoadingDialog.setMessageText(message);
        // The message is updated even if the dialog is already showing; show is skipped while it
        // is visible or while the host Activity is finishing.
        if (!mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 加载对话框显示
     */
    protected void showLoading(@StringRes int resId) {
        if (mLoadingDialog == null) {
            if (activity == null) {
                activity = getActivity();
            }
            mLoadingDialog = new LoadingDialog(activity);
        }
        // A resId of 0 means no resource was given, so the default loading text is used instead.
        if (resId == 0) {
            mLoadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
        } else {
            mLoadingDialog.setMessageResId(resId);
        }
        if (!mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 加载对话框显示
     */
    protected void showLoading() {
        if (mLoadingDialog == null) {
            if (activity == null) {
                activity = getActivity();
            }
            mLoadingDialog = new LoadingDialog(activity);
        }
        mLoadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
        if (!mLoadingDialog.isShowing() && !getActivity().isFinishing()) {
            mLoadingDialog.show();
        }
    }

}
