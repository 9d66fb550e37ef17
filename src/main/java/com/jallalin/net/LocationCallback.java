/*
 * Callback interface that receives a located result as a JSONObject.
 */
package com.jallalin.net;

import org.json.JSONObject;

/**
 * 定位的回调接口
 *
 */
public interface LocationCallback {
    void onLocated(JSONObject location);
}
