/*
 * Parses a location reply, stores "province,city,street" and "lat,lon" in AdLocation.data,
 * notifies the listener with state 0, then stops the shared client.
 */
package com.obdavan.utils;

import com.baidu.location.ReceiveListener;

import org.json.JSONException;
import org.json.JSONObject;

final class LocationReceiver implements ReceiveListener {

	final SDKListener listener;

	LocationReceiver(SDKListener listener) {
		this.listener = listener;
	}

	public final void onReceive(String location) {
		try {
			// A null reply requests another fix on the same client instead of giving up.
			if (location != null) {
				JSONObject json = new JSONObject(location);
				// content, point and addr each hold JSON as a string, so every level is parsed
				// again.
				json = new JSONObject(json.getString("content"));
				JSONObject point = new JSONObject(json.getString("point"));
				JSONObject address = new JSONObject(json.getString("addr"));
				// y is read as latitude and x as longitude, so latlong is "y,x".
				String lat = point.getString("y");
				String lon = point.getString("x");
				String position = address.getString("province") + ","
						+ address.getString("city") + ","
						+ address.getString("street");
				String latlon = lat + "," + lon ;
				// The map is static and shared, so each result overwrites the previous values in
				// place.
				AdLocation.data.put("position", position);
				AdLocation.data.put("latlong", latlon);
				if (this.listener != null) {
					this.listener.onFinish(0, AdLocation.data);
				}
				// Listeners are removed before stopping, so no further replies reach this
				// receiver.
				if (null != AdLocation.client) {
					AdLocation.client.removeReceiveListeners();
					AdLocation.client.stop();
				}
			} else {
				AdLocation.client.getLocation();
			}
		} catch (JSONException e) {
			// A malformed reply stops the client without calling the listener.
			e.printStackTrace();
			AdLocation.client.removeReceiveListeners();
			AdLocation.client.stop();
		}
	}

}
