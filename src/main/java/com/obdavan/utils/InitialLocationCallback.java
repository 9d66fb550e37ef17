/*
 * Listener for the first location lookup. Its onFinish ignores the result.
 */
package com.obdavan.utils;

final class InitialLocationCallback implements SDKListener {

	final DeviceInfoCollector collector;

	InitialLocationCallback(DeviceInfoCollector collector) {
		this.collector = collector;
	}

	public final void onFinish(int stateCode, Object data) {

	}
}
