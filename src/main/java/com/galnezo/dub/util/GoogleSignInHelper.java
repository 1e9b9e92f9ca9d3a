package com.galnezo.dub.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galnezo.dub.mvc.common.ApiConstants;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Wraps one GoogleSignInClient bound to the latest non-null activity given to getInstance.
 */
public class GoogleSignInHelper {

    // Static - 單例模式 快取
    private static GoogleSignInHelper instance = null;

    // Attributes
    private final Activity activity;
    private GoogleSignInClient client;

    private GoogleSignInHelper(Activity activity) {
        this.activity = activity;
        configure();
    }

    /**
     * Adds an email, an ID token and a server auth code, all for the same server client ID, to the
     * default ID and profile.
     */
    private void configure() {

        // Configure sign-in to request the user's ID, email address, and basic profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions.Builder builder =
                new GoogleSignInOptions
                        .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail();
        // The server client ID is a hidden string; the SDK refuses an empty one, so ask for no token then.
        if (!TextUtils.isEmpty(ApiConstants.GOOGLE_SERVER_CLIENT_ID)) {
            builder.requestIdToken(ApiConstants.GOOGLE_SERVER_CLIENT_ID)
                        .requestServerAuthCode(ApiConstants.GOOGLE_SERVER_CLIENT_ID);
        }
        GoogleSignInOptions options = builder.build();

        // Build a GoogleSignInClient with the options specified by options.
        client = GoogleSignIn.getClient(activity, options);
    }

    /**
     * Returns null both when sign-in failed with an ApiException and when no account came back, so
     * callers cannot tell the two apart.
     */
    private GoogleSignInAccount toAccount(Task<GoogleSignInAccount> task) {
        GoogleSignInAccount account = null;
        try {
            GoogleSignInAccount acc = task.getResult(ApiException.class);
            if (acc != null){
                account = acc;
            }
        }
        catch (ApiException e) {
            // Google Sign In failed, no account is returned
        }
        return account;
    }

    /**
     * A non-null activity other than the cached one builds a new instance bound to it. A null
     * activity keeps the cached instance, and returns null only before creation.
     */
    public static GoogleSignInHelper getInstance(Activity activity) {
        if(instance == null || (activity != null && instance.activity != activity)) {
            synchronized (GoogleSignInHelper.class) {
                if (instance == null || (activity != null && instance.activity != activity)) {
                    if(activity == null) return null;
                    instance = new GoogleSignInHelper(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Revocation is started without waiting for it. The cache is cleared at once, so the next
     * getInstance builds a new client.
     */
    private void revoke(){
        client.revokeAccess().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override public void onComplete(Task<Void> task) {}
        });
        instance = null;
    }

    public boolean isSignedIn() {
        // Asks Play services for the last stored account, not this client.
        return null != GoogleSignIn.getLastSignedInAccount(activity);
    }

    public GoogleSignInAccount getAccountFromIntent(Intent intent) {
        return toAccount( GoogleSignIn.getSignedInAccountFromIntent(intent) );
    }

    /**
     * The result arrives in the activity's onActivityResult under requestCode. Pass its intent to
     * getAccountFromIntent.
     */
    public void startSignIn(int requestCode) {
        Intent signInIntent = client.getSignInIntent();
        activity.startActivityForResult(signInIntent, requestCode);
    }
    /**
     * Neither the sign-out nor the revocation is awaited before the cached instance is dropped.
     */
    public void signOut() {
        client.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override public void onComplete(Task<Void> task) {}
        });
        revoke();
    }


}
