/*
 * Registered by UcSdkManager.initSdk to hear account notifications: -10 reruns SDK init, -11
 * reopens login, 0 removes the float button and sends a logout message, and -2 calls the SDK
 * logout.
 */
package com.jallalin.ucadapter;

import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

final class LogoutCallback implements UCCallbackListener {
	@Override
	public final void callback(int statuscode, Object data) {
		Log.e("UCGameSDK", "游戏接收到用户退出通知。"+data + statuscode);

		if (statuscode == -10) {
			UcSdkManager.initSdk();
		}
		if (statuscode == -11) {
			AuthManager.loginOnUiThread();
		}
		if (statuscode == 0) {
			// 将浮标从界面上移除
			UcSdkManager.activity.runOnUiThread(new DestroyFloatButtonTask());
			JSONObject json=new JSONObject();
			try {
				json.put("message","logout");
				// AuthManager's handler is the LoginResultCallback from the last startLogin, which
				// forwards logout to the game.
				AuthManager.resultHandler.onSuccess(json,UcSdkManager.action);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (statuscode == -2) {
			try {
				UCGameSDK.defaultSDK().logout();
			} catch (UCCallbackListenerNullException e) {

			}
		}
	}
}
