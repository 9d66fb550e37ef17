/*
 * Stand-in for the Baidu location service (a device service that cannot be had here).
 * It hands its listeners the device's last known location (GPS, unless closed, else network)
 * from Android's LocationManager,
 * with the address from Android's Geocoder, in the JSON form
 * {"content":{"point":{"x":lon,"y":lat},"addr":{"province","city","street"}}}.
 * Nothing is handed on while the device knows no location.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class LocationClient {
	/* The device's geocoder; made on first use unless a run hands in its own. */
	public static Geocoder geocoder;

	private final Context context;
	private final List<ReceiveListener> listeners = new ArrayList<>();
	private boolean gps = true;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void closeGPS() {
		gps = false;
	}

	/* The device's coordinates and Geocoder's address are the only kinds here. */
	public void setCoorType(String type) {
	}

	public void setServiceMode(LocServiceMode mode) {
	}

	public void setAddrType(String type) {
	}

	public void addRecerveListener(ReceiveListener listener) {
		listeners.add(listener);
	}

	public void removeReceiveListeners() {
		listeners.clear();
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void getLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location known = gps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
		final Location location = known != null ? known : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (started && location != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(location);
				}
			});
		}
	}

	private void deliver(Location location) {
		try {
			if (geocoder == null) {
				geocoder = new Geocoder(context);
			}
			List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			Address address = found == null || found.isEmpty() ? new Address(null) : found.get(0);
			JSONObject addr = new JSONObject();
			addr.put("province", text(address.getAdminArea()));
			addr.put("city", text(address.getLocality()));
			addr.put("street", text(address.getThoroughfare()));
			JSONObject point = new JSONObject();
			point.put("x", location.getLongitude());
			point.put("y", location.getLatitude());
			JSONObject content = new JSONObject();
			content.put("point", point);
			content.put("addr", addr);
			String json = new JSONObject().put("content", content).toString();
			for (ReceiveListener listener : new ArrayList<>(listeners)) {
				listener.onReceive(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
