package com.galnezo.dub.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * State layer added over an activity's content. It starts hidden and keeps the empty, retry and
 * loading layouts and the retry listener it is given.
 */
public class MyStateView extends FrameLayout {

    private int emptyResource;
    private int retryResource;
    private int loadingResource;
    private RetryListener retryListener;

    public MyStateView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    /** Adds a hidden state view over the activity's content. */
    public static MyStateView create(Activity activity, boolean overlay) {
        MyStateView view = new MyStateView(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setEmptyResource(int emptyResource) {
        this.emptyResource = emptyResource;
    }

    public void setRetryResource(int retryResource) {
        this.retryResource = retryResource;
    }

    public void setLoadingResource(int loadingResource) {
        this.loadingResource = loadingResource;
    }

    public void setOnRetryClickListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface RetryListener {
        void onRetry();
    }
}
