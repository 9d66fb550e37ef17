package com.obdavan.utils;

import com.baidu.location.LocServiceMode;
import com.baidu.location.LocationClient;

import java.util.HashMap;

public class AdLocation {

	public static LocationClient location;
	static HashMap data = new HashMap();

	public static void getLocation(final SDKListener listener) {
		location = new LocationClient(AppContext.getContext());
		LocationReceiver rece = new LocationReceiver(listener);
		location.closeGPS();
		location.setCoorType("bd09ll");
		location.setServiceMode(LocServiceMode.Immediat);
		location.setAddrType("province|city|street");
		location.addRecerveListener(rece);
		location.start();
		location.getLocation();
	}
}
