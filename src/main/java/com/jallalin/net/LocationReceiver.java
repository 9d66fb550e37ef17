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


                JSONObject o = new JSONObject(location);

                JSONObject p = new JSONObject(o.getString("content"));
                JSONObject point = new JSONObject(p.getString("point"));
                JSONObject addr = new JSONObject(p.getString("addr"));

                String lati = point.getString("y");
                String longti = point.getString("x");
                String pos = addr.getString("province") + "," + addr.getString("city") + "," + addr.getString("street");
                String lt = lati + "," + longti;

                JSONObject res = new JSONObject();
                res.put("position", pos);
                res.put("latlong", lt);


                if (callback != null) {
                    callback.onLocated(res);
                }
                if (LocationHolder.client != null) {
                    LocationHolder.client.removeReceiveListeners();
                    LocationHolder.client.stop();
                }

            } else {
                LocationHolder.client.getLocation();
            }
        } catch (JSONException e) {
            Log.e(SdkConstants.errorTag, "定位失败！");
            LocationHolder.client.removeReceiveListeners();
            LocationHolder.client.stop();
        }
    }
}
