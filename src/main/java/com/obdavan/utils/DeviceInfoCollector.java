/*
 * Builds a JSON snapshot of device and app details, caches it in encrypted config under BASEINFO,
 * and starts location lookups that later merge position data into it. getBaseInfo returns the
 * cached snapshot and creates it on first use. When the saved snapshot is older than 100 seconds,
 * a lookup is started but the old snapshot is still returned. The lookup runs through AdLocation
 * and LocationUpdateListener, which calls getBaseInfo again and rewrites BASEINFO with latlong,
 * position and a new refresh_time.
 */
package com.obdavan.utils;

import android.content.Context;

import com.obdavan.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoCollector {
	private static DeviceInfoCollector instance = null;

	private DeviceInfoCollector() {
	}

	/**
	 * Lazily created shared instance.
	 */
	public static DeviceInfoCollector getInstance() {
		if (instance == null) {
			instance = new DeviceInfoCollector();
		}
		return instance;
	}

	private void refreshLocation(final SDKListener listener) {
		// 获取位置后,将位置信息加入基本信息一起保存
		AdLocation.getLocation(new LocationUpdateListener(this, listener));
	}

	/**
	 * 收集设备的基本信息
	 */
	private String loadBaseInfo() {
		boolean needsInitialLocation = false;
		boolean needsRefresh = false;
		// The default "{}" marks that nothing has been saved yet.
		String baseInfo = AppUtils.getConfigValue("BASEINFO", "{}");
		if (!(baseInfo.equals("{}"))) {
			try {
				JSONObject json = new JSONObject(baseInfo);
				// refresh_time is stored as a number but read with getString, which returns its
				// text form. A missing key throws JSONException, so the age check is skipped.
				long savedTime = Long.parseLong(json.getString("refresh_time"));
				// 100,000 ms is 100 seconds. For example, a snapshot saved at time t and read at
				// t+101 s sets needsRefresh.
				long refreshTime = 1000 * 100;
				if (System.currentTimeMillis() - savedTime > refreshTime) {
					needsRefresh = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// First run gathers identifiers and saves them with refresh_time, so later calls have
			// a time to compare against.
			needsInitialLocation = true;
			try {
				Context context = AppContext.getContext();
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("imei", DeviceInfo.getImei(context));
				jsonObj.put("imsi", DeviceInfo.getImsi(context));
				jsonObj.put("android_id", DeviceInfo.getAndroidId(context));
				jsonObj.put("macaddress", DeviceInfo.getMacAddress(context));
				jsonObj.put("screen_size", DeviceInfo.getScreenSize(context));
				jsonObj.put("screen_inch",
						DeviceInfo.getScreenDiagonal(context));
				jsonObj.put("os", "android");
				jsonObj.put("os_version", "" + android.os.Build.VERSION.SDK_INT);
				jsonObj.put("machina_type", android.os.Build.MODEL);
				jsonObj.put("app_ver", AppUtils.getVersionName());
				jsonObj.put("language", DeviceInfo.getLanguage());
				jsonObj.put("net_type", NetworkUtils.getNetworkType());
				jsonObj.put("appid", AppUtils.getAppId());
				jsonObj.put("appname", AppUtils.getAppName());
				// May block on a server request the first time the channel is resolved.
				jsonObj.put("channel_id", AppUtils.getCachedChannelId());
				jsonObj.put("packname", context.getPackageName());
				jsonObj.put("sdkver", LogManager.getVersion());
				jsonObj.put("uuid", AppUtils.getUuid());
				jsonObj.put("refresh_time", System.currentTimeMillis());
				baseInfo = jsonObj.toString();
				AppUtils.putConfigValue("BASEINFO", baseInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The lookup is only started here. Location fields reach BASEINFO later through
		// LocationUpdateListener, so this call returns the snapshot without new location data.
		if (needsInitialLocation) {
			refreshLocation(new InitialLocationCallback(this));
		} else if (needsRefresh) {
			refreshLocation(new RefreshLocationCallback(this));
		}
		return baseInfo;
	}

	public final JSONObject getBaseInfo() {
		String baseInfo = loadBaseInfo();
		JSONObject json = null;
		try {
			// Returns null when the stored text is not valid JSON.
			json = new JSONObject(baseInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
