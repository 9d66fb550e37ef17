/*
 * Reports the UserCenter task to the caller's SDKListener: success JSON is passed along directly,
 * and an error string is sent as a JSON object with a single "Message" field.
 */
package com.jallalin;

import com.jallalin.task.Job;
import com.jallalin.task.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class UserCenterListener implements ResultCallback {

	final SDKListener listener;

	UserCenterListener(SDKListener listener) {

		this.listener = listener;
	}

	@Override
	public final void onError(String message, Job job) {

		try {

			JSONObject json = new JSONObject();

			// If this put throws, a trace is printed and no callback follows.
			json.put("Message", message);

			listener.onComplete(json);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	public final void onSuccess(JSONObject message, Job job) {

		listener.onComplete(message);
	}

}
