/*
 * Listener for periodic refreshes. onFinish ignores the result, because LocationUpdateListener
 * already saves it.
 */
package com.obdavan.utils;

final class RefreshLocationCallback implements SDKListener {

	final DeviceInfoCollector collector;

	RefreshLocationCallback(DeviceInfoCollector collector) {
		this.collector = collector;
	}

	public final void onFinish(int stateCode, Object data) {
	}
}
