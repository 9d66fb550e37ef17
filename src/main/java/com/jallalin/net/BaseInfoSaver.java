/*
 * Takes a located result and copies its "latlong" and "position" strings, plus the current time in
 * milliseconds, into the object returned by ConfigStore.getBaseInfo. It then stores that object's
 * JSON text, encrypted, under "BASEINFO" through SdkPrefs.putSecure.
 */
package com.jallalin.net;

import android.util.Log;

import com.jallalin.SdkConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础信息保存器
 *
 */
final class BaseInfoSaver implements LocationCallback {

    final LocationCallback next = null;

    @Override
    public final void onLocated(JSONObject response) {
        // If a key is missing, control jumps to the log line before putSecure runs, so nothing is
        // persisted.
        try {
            JSONObject baseInfo = ConfigStore.getBaseInfo();
            baseInfo.put("latlong", response.getString("latlong"));
            baseInfo.put("position", response.getString("position"));
            baseInfo.put("refresh_time", System.currentTimeMillis());

            SdkPrefs.putSecure("BASEINFO", baseInfo.toString());

            if (next != null) {
                next.onLocated(null);
            }
        } catch (JSONException e) {
            Log.e(SdkConstants.errorTag, "定位失败！");
        }
    }
}
