/*
 * Merges a location result into the saved device snapshot, then tells the wrapped listener it has
 * finished with state 1.
 */
package com.obdavan.utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class LocationUpdateListener implements SDKListener {

	final DeviceInfoCollector collector;
	final SDKListener listener;

	LocationUpdateListener(DeviceInfoCollector collector, SDKListener listener) {
		this.collector = collector;
		this.listener = listener;
	}

	public final void onFinish(int stateCode, Object data) {
		try {
			// Expects the map from LocationReceiver. Any other type throws ClassCastException,
			// which is not caught here.
			HashMap map = (HashMap) data;
			// The snapshot is reloaded from config, and refresh_time is reset so the 100-second
			// age check starts again.
			JSONObject jsonObj = DeviceInfoCollector.getInstance().getBaseInfo();
			jsonObj.put("latlong", map.get("latlong"));
			jsonObj.put("position", map.get("position"));
			jsonObj.put("refresh_time", System.currentTimeMillis());
			AppUtils.putConfigValue("BASEINFO", jsonObj.toString());
			if (this.listener != null) {
				this.listener.onFinish(1, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
