/*
 * Passes Retrofit results through a chain of overridable hooks, so a subclass can override the
 * level it needs and leave the rest as no-ops.
 */
package com.galnezo.dub.data.event;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback whose answer can be taken as onResponse/onFailure, onRequestSuccess/onRequestFailure
 * or onSuccess.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onRequestSuccess(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onRequestFailure(call, t);
    }

    /**
     * Retrofit calls onResponse for any HTTP status, so error statuses reach here too; an override
     * that skips super never reaches onSuccess.
     */
    public void onRequestSuccess(Call<T> call, Response<T> response) {
        onSuccess(call, response);
    }

    /**
     * Failures are ignored unless a subclass overrides this.
     */
    public void onRequestFailure(Call<T> call, Throwable t) {
    }

    public void onSuccess(Call<T> call, Response<T> response) {
    }
}
