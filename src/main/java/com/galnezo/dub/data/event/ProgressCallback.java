/*
 * Retrofit callback base in which success and failure both end in notifyFinish, which passes the
 * current wall-clock milliseconds to the listener if one is set. A subclass that overrides
 * onResponse or onFailure must call super, or the listener is never told.
 */
package com.galnezo.dub.data.event;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that tells its listener the time the answer (or failure) arrived.
 */
public abstract class ProgressCallback<T> implements Callback<T> {
    /**
     * Optional; it stays null until setListener, and each later call replaces the previous
     * listener.
     */
    private FinishListener listener;

    public interface FinishListener {
        void onFinish(long finishTime);
    }

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        notifyFinish();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        notifyFinish();
    }

    private void notifyFinish() {
        if (listener != null) {
            listener.onFinish(System.currentTimeMillis());
        }
    }
}
