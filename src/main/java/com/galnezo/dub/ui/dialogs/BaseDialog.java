/*
 * Provides the shared skeleton for the app's dialogs: onCreate sets the subclass layout from
 * getLayoutId and then calls findViews, initListeners and bindData in that order, so views are
 * looked up before they are wired or filled. It also collects RxJava 1 subscriptions and RxJava 2
 * disposables, which release stops when dismiss runs. It can create and show a LoadingDialog on
 * top, and skips that work when the owning Activity is finishing or destroyed. execute runs a
 * Flowable on the io scheduler and delivers its results on the main thread.
 */
package com.galnezo.dub.ui.dialogs;

import com.galnezo.dub.util.ResponseObserver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galnezo.dub.R;
import com.galnezo.dub.util.AppContext;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseDialog extends Dialog {
    /**
     * Created lazily by the first addSubscription and unsubscribed by release; it holds RxJava 1
     * subscriptions only.
     */
    private CompositeSubscription subscriptions;
    /**
     * Created lazily by addDisposable; release calls clear, which disposes the members but leaves
     * the container usable for later additions.
     */
    protected CompositeDisposable mDisposables;
    /**
     * Holds the most recent loading dialog from showLoading or showLoadingMessage; each call
     * replaces the reference, so dismissLoading only closes the latest one.
     */
    public LoadingDialog loadingDialog;
    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        // The feature must be requested before a content view is set, and that happens later in
        // onCreate; requesting it afterwards makes the framework throw.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private boolean isActivityAlive(Activity activity) {
        if (activity.isDestroyed() || activity.isFinishing())
            return false;
        return true;
    }

    public void addDisposable(Disposable disposable) {
        if (mDisposables == null)
            mDisposables = new CompositeDisposable();
        mDisposables.add(disposable);
    }

    /**
     * Work is subscribed on the io scheduler and the observer gets its callbacks on the main
     * thread; the resulting subscription is not added to mDisposables or subscriptions.
     */
    public <T> void execute(Flowable<T> flowable, ResponseObserver<T> responseObserver) {
        flowable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(responseObserver);
    }

    /**
     * A null subscription is ignored rather than added to the composite.
     */
    protected void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @LayoutRes
    public abstract int getLayoutId();

    protected abstract void initListeners();

    protected abstract void findViews();

    public abstract void bindData();

    /**
     * Unlike the other two constructors, this one does not request FEATURE_NO_TITLE.
     */
    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // 无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    /**
     * Subclasses override this to make loading dialogs non-cancellable; the same value drives both
     * back-key cancel and touch-outside cancel.
     */
    protected boolean shouldCancel() {
        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releasing after the window is dismissed ties the tracked Rx work to the dialog's visible
        // lifetime.
        release();
    }

    public void dismissLoading() {
        // Does nothing when there is no context or when the owning Activity is already finishing
        // or destroyed.
        if (context == null || (context instanceof Activity && !isActivityAlive((Activity) context))) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void release() {
        if (mDisposables != null) {
            mDisposables.clear();

        }
        // The empty-composite check means an unused CompositeSubscription is left subscribed; once
        // unsubscribed, anything later added to it is unsubscribed immediately.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * With a null context, this returns the previous loadingDialog (possibly null) and shows
     * nothing; with a dead Activity it returns null; otherwise it builds and shows a new one.
     */
    public LoadingDialog showLoading(@StringRes int strRes) {
        if (context == null) {
            return loadingDialog;
        }
        if (context instanceof Activity && !isActivityAlive((Activity) context)) {
            return null;
        }
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(shouldCancel());
        loadingDialog.setCanceledOnTouchOutside(shouldCancel());
        // A strRes of 0 means no resource was given, so the default loading text is used instead.
        if (strRes == 0) {
            loadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
        } else {
            loadingDialog.setMessageResId(strRes);
        }
        if (!((Activity) context).isFinishing()) {
            loadingDialog.show();
        }
        return loadingDialog;
    }

    /**
     * Follows the same guards and flow as showLoading, but takes ready-made text instead of a
     * resource id.
     */
    public LoadingDialog showLoadingMessage(CharSequence sequence) {
        if (context == null) {
            return loadingDialog;
        }
        if (context instanceof Activity && !isActivityAlive((Activity) context)) {
            return null;
        }
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(shouldCancel());
        loadingDialog.setCanceledOnTouchOutside(shouldCancel());
        loadingDialog.setMessage(sequence);
        if (!((Activity) context).isFinishing()) {
            loadingDialog.show();
        }
        return loadingDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // findViews has to run first, because initListeners and bindData in subclasses use the
        // view fields it assigns.
        findViews();
        initListeners();
        bindData();
    }
}
