/*
 * Passes the user-info reply unchanged to AuthManager's stored handler, a LoginResultCallback,
 * together with the task saved by startLogin.
 */
package com.jallalin.ucadapter;

import com.jallalin.SDKListener;

import org.json.JSONObject;

final class UserInfoListener implements SDKListener {
    final LoginCallbackHandler owner;
    UserInfoListener(LoginCallbackHandler callback) {
        this.owner=callback;
    }
    @Override
    public final void onComplete(JSONObject response) {
        AuthManager.resultHandler.onSuccess(response, AuthManager.action);
    }
}
