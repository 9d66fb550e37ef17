/*
 * Adapts a task ResultCallback to an SDKListener for generic named calls. A success passes the
 * task's JSON straight through. An error is shown as a long Toast and also delivered as a one-key
 * JSON object.
 */
package com.jallalin;

import android.widget.Toast;

import com.jallalin.task.Job;
import com.jallalin.task.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CallListener implements ResultCallback{

	final SDKListener listener;
	
	CallListener(SDKListener listener) {
		
		this.listener = listener;
	}
	
	@Override
	public final void onError(String message, Job job){
		
		// Needs JALLALIN.host set by init, because the Toast takes its context from there.
		Toast.makeText(JALLALIN.host.getContext(), message, Toast.LENGTH_LONG).show();

		try {

			JSONObject json = new JSONObject();

			// The error arrives as {"Message": message}; if the put throws, the listener is never
			// called.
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
