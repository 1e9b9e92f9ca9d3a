/*
 * Starts a Facebook login for an activity, registers FacebookLoginCallback on the supplied
 * CallbackManager and holds the listener that receives the outcome. Results arrive only if the
 * activity forwards its activity results to that CallbackManager.
 */
package com.galnezo.dub.util;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FacebookLoginHelper {

    private Activity activity;
    private CallbackManager callbackManager;

    /**
     * Package-private so FacebookLoginCallback can read it; it may be null, and the callback
     * checks for that.
     */
    LoginListener listener;

    public FacebookLoginHelper(Activity activity, CallbackManager callbackManager) {
        this.activity = activity;
        this.callbackManager = callbackManager;
    }

    public static void logOut2() {
        LoginManager.getInstance().logOut();
    }

    public interface LoginListener {
        void onMeSuccess(JSONObject object, GraphResponse response);

        void onMeError(JSONObject object, GraphResponse response);

        void onLoginError(FacebookException exception);
    }

    /**
     * Requests two read permissions named by ConfigHelper, then registers the callback, which is
     * in place before the activity's result returns.
     */
    public void logIn() {
        List<String> permissionNeeds = Arrays.asList(
                ConfigHelper.decryptAesEcb("", ""),
                ConfigHelper.decryptAesEcb("", ""));
        LoginManager.getInstance().logInWithReadPermissions(this.activity, permissionNeeds);
        registerCallback2(this.callbackManager);
    }

    public void registerCallback2(CallbackManager callbackManager) {
        LoginManager.getInstance()
                .registerCallback(callbackManager, new FacebookLoginCallback(this));
    }

    public void setListener(LoginListener loginListener) {
        listener = loginListener;
    }
}
