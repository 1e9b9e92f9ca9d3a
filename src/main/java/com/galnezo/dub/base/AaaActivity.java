/*
 * Abstract base activity: subclasses supply a layout id and override hook methods that onCreate
 * calls in a fixed order. It holds state tied to the lifecycle: an RxJava 1 CompositeSubscription
 * and an RxJava 2 CompositeDisposable, both released in onDestroy; a static list of activities
 * created and not yet destroyed; and currentActivity, which is non-null only between onResume and
 * onPause. BusEvents posted on RxBus become auto-dismissing message dialogs, and loading dialogs
 * are built on request only while the activity is neither finishing nor destroyed. Permission
 * requests go through PermissionUtils with one shared callback, which forwards grants to the most
 * recently registered PermissionRequest.
 */
package com.galnezo.dub.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galnezo.dub.R;
import com.galnezo.dub.data.event.BusEvent;
import com.galnezo.dub.data.event.BusEventCode;
import com.galnezo.dub.ui.dialogs.AutoDismissDialog;
import com.galnezo.dub.ui.dialogs.LoadingDialog;
import com.galnezo.dub.ui.widget.MyFrameLayout2;
import com.galnezo.dub.ui.widget.MyStateView;
import com.galnezo.dub.util.AppContext;
import com.galnezo.dub.util.MemoryUtils;
import com.galnezo.dub.util.PermissionUtils;
import com.galnezo.dub.util.ResponseObserver;
import com.galnezo.dub.util.RxBus;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class AaaActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Created lazily by addDisposable; onDestroy clears it through clearDisposables rather than
     * disposing it.
     */
    private CompositeDisposable disposables;
    public LoadingDialog loadingDialog;

    /**
     * There is one slot for all request methods, so a second request made before the first result
     * arrives replaces the callback, and both results go to the newer one.
     */
    private PermissionRequest pendingCallback;
    /**
     * Shared by every instance. onCreate appends the activity and onDestroy removes it, both while
     * holding the list's own lock, so the list keeps live activities in creation order.
     */
    public static List<Activity> activityStack = new LinkedList();
    /**
     * Set in onResume and cleared in onPause. The bus handler passes this value to
     * AppContext.isActivityAlive, so a paused activity reports null there.
     */
    public Activity currentActivity;

    protected MyStateView stateView;
    private Toolbar toolbar;
    private CompositeSubscription subscriptions;
    private AutoDismissDialog messageDialog;
    private static long lastEventTime = 0;
    private boolean flag = false;

    /**
     * onCreate passes this to setContentView right after super.onCreate, so it must name a real
     * layout resource.
     */
    protected abstract int getLayoutId();

    protected void initView() {
    }

    /**
     * Read once, at the start of onCreate and before super.onCreate, so a value changed later has
     * no effect on the window.
     */
    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isTranslucentStatusBar() {
        return false;
    }

    /**
     * RxBus here is RxJava 1, and events are handled on the main thread. The subscription is added
     * to subscriptions, so onDestroy's unsubscribe stops it.
     */
    private void subscribeBusEvents() {
        addSubscription(
                RxBus.getInstance().asObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<Object>() {
                            @Override
                            public void call(Object event) {
                                // Anything posted on the bus that is not a BusEvent is ignored.
                                if (!(event instanceof BusEvent)) {
                                    return;
                                }
                                // Uses currentActivity rather than this, so an event that arrives
                                // while the activity is paused shows no dialog.
                                if (AppContext.isActivityAlive(currentActivity)) {
                                    BusEvent busEvent = (BusEvent) event;
                                    showMessageDialog(busEvent.code);
                                }
                            }
                        })
                        .subscribe(RxBus.newNoOpSubscriber())
        );
    }
    private void dismissMessageDialog() {
        if (null != messageDialog && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }
    /**
     * Dialogs are built and dismissed only while this holds, because a finishing or destroyed
     * activity has no window to attach them to.
     */
    private boolean isActivityAlive() {
        return !this.isDestroyed() && !this.isFinishing();
    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Upstream work runs on the RxJava 2 io scheduler and the observer is called on the main
     * thread. The result is not added to disposables here.
     */
    public <T> void subscribeAsync(Observable<T> observable, ResponseObserver<T> observer) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Both create hooks return null by default, so null is ignored instead of being added.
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

    protected boolean isLoadingCancelable() {
        return true;
    }

    /**
     * Only the dialog held in loadingDialog is dismissed. Each show method replaces that field, so
     * a dialog shown earlier is no longer reached from here.
     */
    public void dismissLoadingDialog() {
        if (isActivityAlive() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Unlike setupToolbarNoBack, this does not check the findViewById result, so the layout must
     * contain the toolbar view.
     */
    public Toolbar setupToolbar(String str) {
        Toolbar toolbar = findViewById(R.id.btn_aeI0);
        toolbar.setNavigationIcon(R.drawable.safeminimumprnt);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.sa_aiK1)).setText(str);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        return toolbar;
    }

    /**
     * Keeps the toolbar in the field and enables the up arrow. The arrow's click reaches
     * onOptionsItemSelected as android.R.id.home.
     */
    protected ActionBar setupActionBar(Toolbar toolbar) {
        Toolbar toolbar2 = toolbar;
        Toolbar toolbar3 = toolbar2;
        this.toolbar = toolbar2;
        setSupportActionBar(toolbar3);
        ActionBar supportActionBar = getSupportActionBar();
        ActionBar actionBar = supportActionBar;
        if (supportActionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        return actionBar;
    }

    /**
     * Same lookup as setupToolbar, but it tolerates a layout without the toolbar and turns the up
     * arrow off.
     */
    public Toolbar setupToolbarNoBack(String str) {
        Toolbar toolbar = findViewById(R.id.btn_aeI0);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ((TextView) toolbar.findViewById(R.id.sa_aiK1)).setText(str);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        return toolbar;
    }

    /**
     * While the activity is alive, each call builds a new dialog. Otherwise the previous dialog,
     * or null, is returned without being shown.
     */
    public AutoDismissDialog showMessageDialog(int i) {
        if (this.isActivityAlive()) {
            messageDialog = new AutoDismissDialog(this, i);
            messageDialog.show();
        }
        return messageDialog;
    }

    /**
     * Cancel behaviour comes from isLoadingCancelable, which is true by default. When the activity
     * is not alive, the old loadingDialog, possibly null, is returned unshown.
     */
    public LoadingDialog showLoadingDialog(@StringRes int i) {
        if (this.isActivityAlive()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(this.isLoadingCancelable());
            loadingDialog.setCanceledOnTouchOutside(this.isLoadingCancelable());
            // A resource id of 0 means none was given, so the default loading string is used
            // instead.
            if (i == 0) {
                loadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
            } else {
                loadingDialog.setMessageResId(i);
            }
            loadingDialog.show();
        }
        return loadingDialog;
    }

    public void showLoading(@StringRes int i) {
        showLoadingDialog(i);
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Like showLoadingDialog, but canDismiss sets both back-key cancel and touch-outside cancel,
     * ignoring isLoadingCancelable.
     */
    public LoadingDialog showCancelableLoadingDialog(@StringRes int i, boolean canDismiss) {
        if (this.isActivityAlive()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(canDismiss);
            loadingDialog.setCanceledOnTouchOutside(canDismiss);
            if (i == 0) {
                loadingDialog.setMessageText(AppContext.getString(R.string.text_loading));
            } else {
                loadingDialog.setMessageResId(i);
            }
            loadingDialog.show();
        }
        return loadingDialog;
    }

    /**
     * Takes literal text instead of a string resource. It has no fallback for empty text.
     */
    public LoadingDialog showLoadingDialogWithText(CharSequence charSequence) {
        if (this.isActivityAlive()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(this.isLoadingCancelable());
            loadingDialog.setCanceledOnTouchOutside(this.isLoadingCancelable());
            loadingDialog.setMessage(charSequence);
            loadingDialog.show();
        }
        return loadingDialog;
    }


    protected boolean isStateViewOverlay() {
        return false;
    }

    public boolean shouldUseOverlay() {
        return false;
    }

    /**
     * onCreate calls this after setContentView and any overlay. The retry view's click is
     * forwarded to the onRetry hook.
     */
    protected void initStateView() {
        this.stateView = MyStateView.create(this, this.isStateViewOverlay());
        this.stateView.setEmptyResource(R.layout.toolcomposensf);
        this.stateView.setRetryResource(R.layout.vicesqueezeffort);
        this.stateView.setLoadingResource(R.layout.portls);
        this.stateView.setOnRetryClickListener(new MyStateView.RetryListener() {
            @Override
            public void onRetry() {
                AaaActivity.this.onRetry();
            }
        });
    }

    protected void onRetry() {
    }

    public boolean isOverlayEnabled() {
        return false;
    }

    /**
     * Any non-null result is added to subscriptions in onCreate and unsubscribed in onDestroy.
     */
    protected Subscription createSubscription() {
        return null;
    }

    protected Subscription createBusSubscription() {
        return null;
    }


    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            try {
                // The try wraps the whole loop, so an exception from one fragment stops delivery
                // to the fragments after it.
                for (int i3 = 0; i3 < fragments.size(); i3++) {
                    fragments.get(i3).onActivityResult(i, i2, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 判断 如果透明状态栏。
        if (isTranslucentStatusBar()){
            // Window flags are set before super.onCreate and setContentView, so the first layout
            // already uses them.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initData runs before initView, so views can be filled from data that is already loaded.
        initData();
        initView();
        addSubscription(createSubscription());
        addSubscription(createBusSubscription());
        MemoryUtils.readMemoryInfo(this);
        synchronized (activityStack) {
            activityStack.add(this);
        }
        // The overlay is attached after setContentView, because it wraps the content that is
        // already set.
        if (shouldUseOverlay()) {
            new MyFrameLayout2(this, isOverlayEnabled()).attachToActivity(this);
        }
        // 初始化状态视图。
        initStateView();
        setupListeners();
        initListeners();
        initBehavior();
        // Bus events are subscribed last, after all views and listeners exist.
        subscribeBusEvents();
    }


    // 初始化数据
    protected void initData() {
    }

    protected abstract String getTitleText();

    protected void setupListeners() {
    }

    protected void initListeners() {
    }

    /**
     * Runs in onCreate once the views and listeners are set up.
     */
    protected void initBehavior() {
    }

    @Override
    protected void onDestroy() {
        // The message dialog is dismissed before super.onDestroy, so no dialog stays attached to a
        // window that is going away.
        this.dismissMessageDialog();
        super.onDestroy();
        if (null != subscriptions) {
            // A CompositeSubscription that has been unsubscribed also unsubscribes anything added
            // to it later.
            subscriptions.unsubscribe();
        }
        clearDisposables();
        synchronized (activityStack) {
            activityStack.remove(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled by the toolbar setups is handled like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.currentActivity = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are handed to PermissionUtils with permissionCallback, whose onGranted forwards
        // them to pendingCallback.
        PermissionUtils.handleRequestResult(this, requestCode, permissions, grantResults, this.permissionCallback);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.currentActivity = this;
    }

    /**
     * Only onGranted is overridden. With no pending request registered, it posts PERMISSION_DENIED
     * on the bus instead of calling a callback.
     */
    public PermissionUtils.PermissionCallback permissionCallback = new PermissionUtils.PermissionCallback() {
        @Override
        public void onGranted(int requestCode) {
            if (pendingCallback != null) {
                pendingCallback.onPermissionResult(requestCode);
            } else {
                RxBus.getInstance().post(BusEventCode.PERMISSION_DENIED);
            }
        }
    };

    /**
     * Each request method stores its callback first, because the result can arrive only after the
     * system dialog and is routed through pendingCallback.
     */
    public void requestPermissionCode5(PermissionRequest callback) {
        pendingCallback = callback;
        PermissionUtils.requestPermission(this, 5, permissionCallback);
    }

    public void requestPermissionCode7(PermissionRequest callback) {
        pendingCallback = callback;
        PermissionUtils.requestPermission(this, 7, permissionCallback);
    }

    public void requestPermissionCode6(PermissionRequest callback) {
        pendingCallback = callback;
        PermissionUtils.requestPermission(this, 6, permissionCallback);
    }

    public void requestPermissionCode0(PermissionRequest callback) {
        pendingCallback = callback;
        PermissionUtils.requestPermission(this, 0, permissionCallback);
    }

    public void requestPermissionCode10(PermissionRequest callback) {
        pendingCallback = callback;
        // Asks for a predefined permission group under request code 10.
        PermissionUtils.requestPermissions(this, PermissionUtils.STORAGE_LOCATION_PHONE_PERMISSIONS, permissionCallback, 10);
    }

    public void requestPermissions(PermissionRequest callback, String[] permissions) {
        pendingCallback = callback;
        // Any caller-given permission array uses request code 100.
        PermissionUtils.requestPermissions(this, permissions, permissionCallback, 100);
    }

    public void requestPermissionCode12(PermissionRequest callback) {
        pendingCallback = callback;
        PermissionUtils.requestPermissions(this, PermissionUtils.CAMERA_STORAGE_PERMISSIONS, permissionCallback, 12);
    }

    public void requestPermissionCode4(PermissionRequest callback) {
        pendingCallback = callback;
        PermissionUtils.requestPermission(this, 4, permissionCallback);
    }

    public void requestPermissionCode2(PermissionRequest callback) {
        pendingCallback = callback;
        PermissionUtils.requestPermission(this, 2, permissionCallback);
    }

    public void replaceFragment(Fragment fragment, int i) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(i, fragment);
        // Commits even after the state has been saved, so no exception is thrown. The change can
        // be lost if the activity is later restored from that state.
        beginTransaction.commitAllowingStateLoss();
    }

    public void loadFragment(Fragment fragment, int i) {
        replaceFragment(fragment, i);
    }

    /**
     * clear disposes every held disposable but leaves the composite usable, so addDisposable keeps
     * working afterwards.
     */
    public void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

}
