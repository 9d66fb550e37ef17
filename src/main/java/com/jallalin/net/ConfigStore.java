/*
 * Assembles the SDK's settings from manifest meta-data and a cached JSON record describing the
 * device and app. getConfigMap reads the two meta-data keys on each call, and getBaseInfo folds
 * them in with device, network and version fields. The record is cached under BASEINFO in
 * SdkPrefs, so it is collected only when that store is empty. After a first collection, or when
 * the cached record is old, locate starts a LocationClient request whose answer goes to a
 * BaseInfoSaver. getSignData serialises the same record.
 */
package com.jallalin.net;

import android.content.Context;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.jallalin.SdkConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK配置（meta-data）与设备基础信息
 *
 */
public final class ConfigStore {

    /**
     * Returns the same map as getConfigMap, as a raw Map.
     */
    public static Map getConfig() {
        return getConfigMap();
    }

    /**
     * Reads meta-data afresh on every call. A key missing from the manifest maps to null here.
     */
    public static Map<String, String> getConfigMap() {
        Context context = ContextHolder.getAppContext();
        Map<String, String> config = new HashMap<>();
        config.put("appid", MetaDataReader.getMetaData(context, "appid"));
        config.put("channel_id", MetaDataReader.getMetaData(context, "channel_id"));
        return config;
    }

    /*
     * 基础信息保存于BASEINFO，首次收集或过期后重新定位
     */
    public static JSONObject getBaseInfo() {
        // Stays empty if the stored text fails to parse, so a parse failure returns {} without
        // collecting.
        JSONObject info = new JSONObject();
        try {
            // An absent entry defaults to "{}", which parses to an empty object and sends the code
            // into the collection branch.
            info = new JSONObject(SdkPrefs.getSecure("BASEINFO", "{}"));
            // An empty stored object is the signal to collect, which is how tests force a fresh
            // collection by storing "{}".
            if (info.length() == 0) {
                Context context = ContextHolder.getAppContext();
                Map<String, String> config = getConfigMap();
                info.put("imei", DeviceInfo.getImei(context));
                info.put("imsi", DeviceInfo.getImsi(context));
                info.put("android_id", DeviceInfo.getAndroidId(context));
                info.put("macaddress", DeviceInfo.getMacAddress(context));
                info.put("screen_size", DeviceInfo.getScreenSize(context));
                info.put("screen_inch", DeviceInfo.getScreenInches(context));
                info.put("os", "android");
                info.put("os_version", "" + android.os.Build.VERSION.SDK_INT);
                info.put("machina_type", android.os.Build.MODEL);
                info.put("app_ver", SdkPrefs.getVersionName());
                info.put("language", DeviceInfo.getLanguage());
                info.put("net_type", NetworkUtil.getNetworkType());
                info.put("appid", config.get("appid"));
                info.put("appname", SdkPrefs.getAppLabel());
                info.put("channel_id", config.get("channel_id"));
                info.put("packname", context.getPackageName());
                info.put("sdkver", SdkConstants.version);
                info.put("uuid", SdkPrefs.getUuid());
                // The stale-age check below measures from this stamp, in milliseconds.
                info.put("refresh_time", System.currentTimeMillis());
                // The record is saved before locate starts, so a location answer arriving later
                // finds it already stored.
                SdkPrefs.putSecure("BASEINFO", info.toString());
                locate();
            } else if (System.currentTimeMillis() - info.getLong("refresh_time") > 1000 * 100) {
                // Reached when refresh_time is more than 1000 * 100 = 100,000 ms old. For example,
                // a record saved at t and read at t + 150 s starts another lookup, but the stored
                // fields are returned as they are.
                locate();
            }
        } catch (JSONException e) {
            // A stored record without refresh_time also lands here, and that record is still
            // returned.
            Log.e(SdkConstants.errorTag, "基础信息读取失败！");
        }
        // Any location is not in this object yet; the tests see it only after the main looper has
        // run.
        return info;
    }

    public static String getSignData() {
        return getBaseInfo().toString();
    }

    /**
     * Each call replaces LocationHolder.client with a new client. It registers the listener before
     * start() and only then asks for a location, so the answer has a receiver.
     */
    private static void locate() {
        LocationHolder.client = new LocationClient(ContextHolder.getAppContext());
        LocationHolder.client.addRecerveListener(new LocationReceiver(new BaseInfoSaver()));
        LocationHolder.client.start();
        LocationHolder.client.getLocation();
    }
}
