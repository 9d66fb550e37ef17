/*
 * Starts a location request with GPS off and address detail at province, city and street level.
 * Results go to a LocationReceiver that wraps the caller's listener.
 */
package com.obdavan.utils;

import com.baidu.location.LocServiceMode;
import com.baidu.location.LocationClient;

import java.util.HashMap;

public class AdLocation {

	/**
	 * Static so that LocationReceiver can stop it. Each call replaces it with a new client.
	 */
	public static LocationClient client;
	/**
	 * Shared map that LocationReceiver fills with position and latlong.
	 */
	static HashMap data = new HashMap();

	public static void getLocation(final SDKListener listener) {
		client = new LocationClient(AppContext.getContext());
		client.closeGPS();
		client.setCoorType("bd09ll");
		client.setServiceMode(LocServiceMode.Immediat);
		client.setAddrType("province|city|street");
		client.addRecerveListener(new LocationReceiver(listener));
		client.start();
		client.getLocation();
	}
}
