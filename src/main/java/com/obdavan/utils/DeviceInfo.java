/*
 * Collects device identifiers and display facts as strings. Language, screen size, diagonal, IMEI
 * and IMSI are cached in static fields after the first read, so later calls ignore the passed
 * Context. MAC address and Android ID are read again on every call. Missing values and permission
 * failures come back as empty strings, not null.
 */
package com.obdavan.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

public final class DeviceInfo {
	private static String screenSize = null; // Screen size in resolution
	
	
	private static String screenDiagonal = null; // Screen diagonal
	
	
	private static String language = null; // Device language
	
	
	private static String imei = null;
	
	
	private static String imsi = null;
	
	
	/** Returns language eg: zh */
	public static String getLanguage() {
		// Cached after the first call, so a later locale change is not seen.
		if (language != null) return language;
		language = Locale.getDefault().getLanguage() ;
		return language;
	}
	
	/** Returns device resolution eg: 1920|1080 */
	public static String getScreenSize(Context context) {
		if (screenSize != null) return screenSize;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Width comes first, e.g. "1080|1920" in portrait; the orientation at the first call fixes
		// the cached order.
		screenSize = dm.widthPixels + "|" + dm.heightPixels;
		return screenSize;
	}
	
	/** Returns the screen diagonal computed from pixels and density */
	public static String getScreenDiagonal(Context context) {
		if (screenDiagonal != null) return screenDiagonal;
		DisplayMetrics dm = new DisplayMetrics();
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	wm.getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		int dpi = dm.densityDpi;
		// Pixels divided by dots per inch give inches. Example: 1080x1920 at 480 dpi gives 2.25
		// and 4.0, so the diagonal is sqrt(21.0625), about 4.59.
		float width = (float) widthPixels / dpi;
		float height = (float) heightPixels / dpi;
		double diagonal = Math.sqrt(width * width + height * height);
		screenDiagonal = String.valueOf(diagonal);
		return screenDiagonal;
	}
	
	
	public static String getImei(Context context) {
		if (imei != null) return imei;
		TelephonyManager telephonyManager = 
				(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Stays null when the call returns null or permission is missing; the checks below
			// turn that into "".
			imei = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			// No permission to read the phone state
		}
		// An all-zero id or a device model of "sdk" is replaced by "000000".
		if ("000000000000000".equals(imei) || "sdk".equalsIgnoreCase(Build.MODEL)) {
			imei = "000000";
		}
		if (TextUtils.isEmpty(imei)) {
			// The empty result is cached, so a later grant of permission is not picked up.
			imei = "";
		}
		return imei;
	}
	
	public static String getImsi(Context context) {
		if (imsi != null) return imsi;
		TelephonyManager telephonyManager = 
				(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			imsi = telephonyManager.getSubscriberId();
		} catch (SecurityException e) {
			// No permission to read the phone state
		}
		if (TextUtils.isEmpty(imsi)) {
			imsi = "";
		}
		// Values longer than 15 characters are cut to their first 15.
		if (imsi.length() > 15) {
			imsi = imsi.substring(0, 15);
		}
		return imsi;
	}
	
	public static String getMacAddress(Context context) {
		 String result = "";
		 WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		 WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
		 if (wifiInfo != null) {
			 result = wifiInfo.getMacAddress();	
		 }
		 // When no MAC was read, Wi-Fi is switched on if it was off and the address read again.
		 // Wi-Fi is switched back off only if this method turned it on.
		 if (StringUtils.isEmpty(result) && wifiManager != null) {
			 boolean enabledHere = false;
			 try {
				 if (!wifiManager.isWifiEnabled()) {
					 enabledHere = wifiManager.setWifiEnabled(true);
				 }	 		
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
			 // Read whether or not enabling Wi-Fi succeeded.
			 result = wifiManager.getConnectionInfo().getMacAddress();	
			 try {
				 if (enabledHere && wifiManager.isWifiEnabled()) {
					 wifiManager.setWifiEnabled(false);	 
				 }	 		
			 } catch (Exception e) { }	 	
		 }
		 if (StringUtils.isEmpty(result)) {
			 return "";
		 }
		 else {
			 return result;
		 }
	}
	
	public static String getAndroidId(Context context){
		String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
		// A null or empty id becomes "".
		if(TextUtils.isEmpty(android_id)) {
			android_id = "";
		}
		return android_id;
	}
	
}
