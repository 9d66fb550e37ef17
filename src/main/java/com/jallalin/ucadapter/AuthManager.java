/*
 * Drives the login flow against one Activity held in static fields. startLogin stores the callback
 * and task, then either posts LoginRunnable to the UI thread or shows a no-network dialog offering
 * settings or exit. Later callbacks read sid, resultHandler and action from here, so create must
 * run before any other method.
 */
package com.jallalin.ucadapter;

import android.app.Activity;
import android.app.AlertDialog;

import com.jallalin.net.NetworkUtil;
import com.jallalin.task.BaseTask;
import com.jallalin.task.ResultCallback;

public final class AuthManager {
	private static AuthManager instance = null;
	public static String sid;
	static Activity activity;
	static ResultCallback resultHandler;
	static BaseTask action;
	static boolean condition;

	private AuthManager(Activity activity) {
		// The constructor writes the static activity field, so every later runnable uses the
		// Activity from the latest create call.
		this.activity = activity;
	}

	public static AuthManager create(Activity activity) {
		instance = new AuthManager(activity);
		return instance;
	}

	public static void loginOnUiThread() {
		activity.runOnUiThread(new LoginRunnable());
	}

	public static void createFloatButton() {
		activity.runOnUiThread(new CreateFloatButtonRunnable());
	}

	public static void showFloatButton() {
		activity.runOnUiThread(new ShowFloatButtonRunnable());
	}

	public static void startLogin(ResultCallback callback, BaseTask action) {
		resultHandler = callback;
		AuthManager.action = action;
		if (NetworkUtil.isNetworkAvailable(activity)) {
			loginOnUiThread();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("网络未连接,请设置网络");
			builder.setPositiveButton("设置", new AuthSettingsDialogListener());
			builder
					.setNegativeButton("退出", new AuthExitDialogListener());
			builder.show();
		}
	}
}
