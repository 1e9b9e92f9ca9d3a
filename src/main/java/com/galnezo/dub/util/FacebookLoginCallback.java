/*
 * Handles Facebook login results for FacebookLoginHelper: on success it asks the Graph API for the
 * current user and passes the outcome to the helper's listener, and on error it forwards the
 * exception.
 */
package com.galnezo.dub.util;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    FacebookLoginCallback(final FacebookLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The "me" request uses this login's access token; its callback chooses onMeError or
        // onMeSuccess depending on whether the response carries an error.
        GraphRequest request = GraphRequest
                .newMeRequest(
                        loginResult.getAccessToken(),
                        (object, response) -> {
                            if (response.getError() != null) {
                                // listener is read when the response arrives, so a listener set or
                                // cleared after login still applies.
                                if (helper.listener != null) {
                                    helper.listener.onMeError(object, response);
                                }
                            } else {
                                if (helper.listener != null) {
                                    helper.listener.onMeSuccess(object, response);
                                }
                            }
                        });
        // Both the parameter name and its value come from ConfigHelper.
        Bundle parameters = new Bundle();
        parameters.putString(
                ConfigHelper.decryptAesEcb("", ""),
                ConfigHelper.decryptAesEcb("",
                        ""));
        request.setParameters(parameters);
        // Runs asynchronously; the callback above fires later.
        request.executeAsync();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException e) {
        if (helper.listener != null) {
            helper.listener.onLoginError(e);
        }
    }

    final FacebookLoginHelper helper;

}
