/*
 * Parses a raw location string into a small JSON result, hands it to a LocationCallback, and then
 * stops the shared client held in LocationHolder.
 */
package com.jallalin.net;

import android.util.Log;

import com.baidu.location.ReceiveListener;
import com.jallalin.SdkConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地理位置的监听实例
 */
final class LocationReceiver implements ReceiveListener {

    final LocationCallback callback;

    LocationReceiver(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceive(String location) {
        try {
            if (location != null) {


                // The "content" field, and its "point" and "addr" fields, each hold JSON text, so
                // each level has to be parsed again.
                JSONObject json = new JSONObject(location);

                JSONObject content = new JSONObject(json.getString("content"));
                JSONObject point = new JSONObject(content.getString("point"));
                JSONObject addr = new JSONObject(content.getString("addr"));

                String latitude = point.getString("y");
                String longitude = point.getString("x");
                String position = addr.getString("province") + "," + addr.getString("city") + "," + addr.getString("street");
                // Latitude comes from y and longitude from x, so y=39.9 and x=116.4 give
                // "39.9,116.4". The "latlong" and "position" keys built here are the ones
                // BaseInfoSaver reads.
                String latlong = latitude + "," + longitude;

                JSONObject result = new JSONObject();
                result.put("position", position);
                result.put("latlong", latlong);


                if (callback != null) {
                    callback.onLocated(result);
                }
                if (LocationHolder.client != null) {
                    LocationHolder.client.removeReceiveListeners();
                    LocationHolder.client.stop();
                }

            } else {
                // A null string asks the client for another location instead of stopping it.
                LocationHolder.client.getLocation();
            }
        } catch (JSONException e) {
            // On a parse failure the error is logged and the client is stopped, and the callback
            // is never notified.
            Log.e(SdkConstants.errorTag, "定位失败！");
            LocationHolder.client.removeReceiveListeners();
            LocationHolder.client.stop();
        }
    }
}
