/*
 * Defines the single callback through which the SDK hands back a JSON result.
 */
package com.jallalin;

import org.json.JSONObject;

/**
 * SDK结果的回调接口
 */
public interface SDKListener {

	void onComplete(JSONObject result);
}
