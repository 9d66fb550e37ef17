/*
 * Turns the SDK exit-prompt result into a message for ExitAction's stored callback; status codes
 * other than -703 and -702 produce no callback at all.
 */
package com.jallalin.ucadapter;

import cn.uc.gamesdk.UCCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

final class ExitCallback implements UCCallbackListener {
	@Override
	public final void callback(int statuscode, Object data) {
		if (-703 == statuscode) {
			JSONObject json=new JSONObject();
			try {
				json.put("message", "游戏继续");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ExitAction.resultHandler.onSuccess(json,ExitAction.instance);
		} else if (-702 == statuscode) {
			// The float button removal is posted to the UI thread before the exit message is
			// delivered.
			ExitAction.destroyFloatButton();
			JSONObject json=new JSONObject();
			try {
				json.put("message","exit");
				json.put("bounced","false");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ExitAction.resultHandler.onSuccess(json,ExitAction.instance);
		}
	}
}
