package com.obdavan.utils;

import com.baidu.location.ReceiveListener;

import org.json.JSONException;
import org.json.JSONObject;

final class LocationReceiver implements ReceiveListener {

	final SDKListener listener;

	LocationReceiver(SDKListener listener) {
		this.listener = listener;
	}

	public final void onReceive(String str) {
		try {
			if (str != null) {
				JSONObject json = new JSONObject(str);
				json = new JSONObject(json.getString("content"));
				JSONObject jsonbody = new JSONObject(json.getString("point"));
				JSONObject jsonaddress = new JSONObject(json.getString("addr"));
				String lat = jsonbody.getString("y");
				String lon = jsonbody.getString("x");
				String position = jsonaddress.getString("province") + ","
						+ jsonaddress.getString("city") + ","
						+ jsonaddress.getString("street");
				String latlon = lat + "," + lon ;
				AdLocation.data.put("position", position);
				AdLocation.data.put("latlong", latlon);
				if (this.listener != null) {
					this.listener.onFinish(0, AdLocation.data);
				}
				if (null != AdLocation.location) {
					AdLocation.location.removeReceiveListeners();
					AdLocation.location.stop();
				}
			} else {
				AdLocation.location.getLocation();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AdLocation.location.removeReceiveListeners();
			AdLocation.location.stop();
		}
	}

}
