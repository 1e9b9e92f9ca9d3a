/*
 * Builds the one shared Retrofit ApiService that the rest of the app calls through. The
 * constructor prepares a Retrofit builder with a Gson-based converter keyed from
 * ApiConstants.keySeed, and an OkHttp client. getApiService creates both once under a lock and
 * then hands out the same service. Every request passes through two interceptors in the order they
 * were added: the first peeks at the response, and the second replaces a form body with a single
 * AES-encrypted field before the call goes out.
 */
package com.galnezo.dub.data;

import androidx.annotation.NonNull;

import com.galnezo.dub.mvc.common.ApiConstants;
import com.galnezo.dub.mvc.common.HttpHelper;
import com.galnezo.dub.util.CipherUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;

public class ApiClient {

    /**
     * Holds the converter setup until buildService adds the base URL and the client.
     */
    private Retrofit.Builder retrofitBuilder;
    private OkHttpClient httpClient;
    private ApiService service;

    /**
     * This is volatile so a thread that sees a non-null value in getApiService also sees a fully
     * built service. That is what lets the first check run without the lock.
     */
    private static volatile ApiService serviceInstance;

    ApiClient() {
        retrofitBuilder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(new Gson(), CipherUtils.digestHex(ApiConstants.keySeed).substring(0, 16)));
        httpClient = createHttpClient();
    }

    private OkHttpClient createHttpClient() {
        // All three timeouts are 30 seconds, and any system proxy is bypassed. Application
        // interceptors run in the order added, so the peeking interceptor wraps the encrypting one
        // and sees the response to the already encrypted request.
        return new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).proxy(Proxy.NO_PROXY).addInterceptor(new Interceptor() {
            @Override
            @NonNull
            public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                System.nanoTime();
                Response proceed = chain.proceed(request);
                System.nanoTime();
                // peekBody copies up to 1048576 bytes (1 MiB) into a separate body. The original
                // response body stays unread for the Retrofit converter.
                proceed.peekBody(1048576L);
                return proceed;
            }
        }).addInterceptor(chain -> {
            Request originalRequest = chain.request();
            RequestBody body = originalRequest.body();
            try {
                // Only form bodies are rewritten. The GET suggestion call has no body, and JSON or
                // multipart bodies are not FormBody, so those requests skip to the plain proceed
                // below.
                if (body instanceof FormBody) {
                    String jsonString = CipherUtils.formBodyToJson((FormBody) body);
                    String encrypted = CipherUtils.encryptAes(jsonString.getBytes(), ApiConstants.apiKey);
                    // The whole form collapses into one field holding the ciphertext. For example,
                    // the common fields plus two call fields become one JSON object and then one
                    // encrypted value. The rebuilt request is always a POST.
                    RequestBody encryptedBody = new FormBody.Builder().add("", encrypted).build();
                    return chain.proceed(originalRequest.newBuilder().post(encryptedBody).build());
                }
            } catch (Exception e) {
                // a failed call is the call's own; only a failed encryption falls back to sending the request unchanged
                if (e instanceof IOException) throw (IOException) e;
            }
            // Every request whose body is not a FormBody reaches this line and is sent as an
            // unchanged copy of the original.
            return chain.proceed(originalRequest.newBuilder().build());
        }).connectionPool(new ConnectionPool(5, 60, TimeUnit.SECONDS)).build();
    }

    /**
     * Uses double-checked locking on ApiService.class. The first caller builds an ApiClient and
     * its service; later callers get the same instance without taking the lock.
     */
    public static ApiService getApiService() {
        if (serviceInstance == null) {
            synchronized (ApiService.class) {
                if (serviceInstance == null) {
                    ApiClient client = new ApiClient();
                    serviceInstance = client.buildService();
                }
            }
        }
        return serviceInstance;
    }

    ApiService buildService() {
        if (service == null) {
            // The base URL is read from HttpHelper only once, when the service is first built, so
            // later changes to it do not reach the cached service. Absolute URLs in ApiService
            // annotations bypass it.
            service = retrofitBuilder
                    .baseUrl(HttpHelper.getBaseUrl())
                    .client(httpClient)
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
