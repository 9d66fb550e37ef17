/*
 * Handles the authorize response. When a result object is present, it is tagged with message
 * success and its access_token is stored as the host setting userAccess_token. The result then
 * goes to the game callback, the session is cleared, and the float button is created and shown.
 * Any JSONException, such as a missing result, instead sends a fail object carrying the raw
 * response.
 */
package com.jallalin.ucadapter;

import com.jallalin.SDKListener;
import com.jallalin.task.Job;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthResponseListener implements SDKListener {
	final Job action;

	final LoginResultCallback owner;

	AuthResponseListener(LoginResultCallback owner, Job action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public final void onComplete(JSONObject response) {

		try {
			if (response.getJSONObject("result") != null) {
				response.getJSONObject("result").put("message", "success");
				owner.loginAction.getHost().putSetting("userAccess_token", String.valueOf(response.getJSONObject("result").get("access_token")));
				owner.resultHandler.onSuccess(response.getJSONObject("result"), action);
				this.owner.loginAction.getHost().clearSession();
				AuthManager.createFloatButton();
				AuthManager.showFloatButton();
			}
		} catch (JSONException e) {
			JSONObject json = new JSONObject();
			try {
				json.put("message", "fail");
				json.put("error", response);

				owner.resultHandler.onSuccess(json, action);
			} catch (JSONException e1) {
				e1.printStackTrace();
				e.printStackTrace();
			}

		}
	}
}
