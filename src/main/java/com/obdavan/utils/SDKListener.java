/*
 * Callback with a state code and an optional result, such as a location map or null.
 */
package com.obdavan.utils;

public interface SDKListener {
	public void onFinish(int stateCode, Object data);
}
