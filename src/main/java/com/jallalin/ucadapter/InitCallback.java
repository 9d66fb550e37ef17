/*
 * Reports SDK init to UcSdkManager's stored listener as message success for status 0 and fail for
 * any other code; the switch has only a default branch, so every code reaches the listener.
 */
package com.jallalin.ucadapter;

import cn.uc.gamesdk.UCCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

final class InitCallback implements UCCallbackListener {
	@Override
	public final void callback(int statuscode, Object data) {
		switch (statuscode) {
			default:{
				JSONObject json=new JSONObject();
				try {
					json.put("message", statuscode == 0 ? "success" : "fail");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UcSdkManager.listener.onComplete(json);
				break;}
		}

	}
}
