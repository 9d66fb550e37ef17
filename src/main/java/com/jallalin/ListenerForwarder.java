/*
 * Passes an SDKListener result through unchanged to the listener it wraps.
 */
package com.jallalin;

import org.json.JSONObject;

final class ListenerForwarder implements SDKListener {

	final SDKListener listener;

	ListenerForwarder(SDKListener listener) {

		this.listener = listener;
	}

	@Override
	public final void onComplete(JSONObject result){

		listener.onComplete(result);
	}

}
