/*
 * Task that starts login. It binds AuthManager to the host's Activity, then calls startLogin with
 * a LoginResultCallback wrapping this task's own callback, so server results pass through that
 * wrapper before reaching the game.
 */
package com.jallalin.ucadapter;

import android.app.Activity;

import com.jallalin.factory.TaskFactory;
import com.jallalin.task.BaseTask;
import com.jallalin.task.ResultCallback;
import com.jallalin.task.SdkContext;

public final class LoginAction extends BaseTask {

    public LoginAction(SdkContext context, String[] params, ResultCallback callback) {
        super(context, params, callback);
    }

    public static int requestCodeLogin = 10001;
    public static int requestCodeLogout = 10002;

    @Override
    public final void doRun() {
        AuthManager.create((Activity) TaskFactory.getInstance().getHost().getContext());
        AuthManager.startLogin(new LoginResultCallback(this, getCallback()), this);
    }
}
