/*
 * Listener handed to UcSdkManager.login when the SDK must be set up again; it keeps its handler
 * and ignores the init result.
 */
package com.jallalin.ucadapter;

import com.jallalin.SDKListener;

import org.json.JSONObject;

final class EmptyLoginListener implements SDKListener {
	final LoginCallbackHandler owner;
	EmptyLoginListener(LoginCallbackHandler handler) {
		this.owner=handler;
	}

	@Override
	public final void onComplete(JSONObject result) {

	}
}
