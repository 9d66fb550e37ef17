package com.jallalin.ucadapter;

import com.jallalin.SDKListener;
import com.jallalin.task.Job;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthResponseListener implements SDKListener {
	final Job responseCallback;

	final LoginResultCallback owner;

	AuthResponseListener(LoginResultCallback paramObject, Job action) {
		this.owner = paramObject;
		this.responseCallback = action;
	}

	@Override
	public final void onComplete(JSONObject jsonObject2) {

		try {
			if (jsonObject2.getJSONObject("result") != null) {
				jsonObject2.getJSONObject("result").put("message", "success");
				owner.loginAction.getHost().putSetting("userAccess_token", String.valueOf(jsonObject2.getJSONObject("result").get("access_token")));
				owner.resultHandler.onSuccess(jsonObject2.getJSONObject("result"), responseCallback);
				this.owner.loginAction.getHost().clearSession();
				AuthManager.createFloatButton();
				AuthManager.showFloatButton();
			}
		} catch (JSONException e) {
			JSONObject json1 = new JSONObject();
			try {
				json1.put("message", "fail");
				json1.put("error", jsonObject2);

				owner.resultHandler.onSuccess(json1, responseCallback);
			} catch (JSONException e1) {
				e1.printStackTrace();
				e.printStackTrace();
			}

		}
	}
}
