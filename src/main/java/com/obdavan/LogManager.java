/*
 * Holds the log SDK's tag, a default state listener and its fixed version string.
 */
package com.obdavan;

import android.util.Log;

import com.obdavan.utils.SDKListener;

/**
 * 日志SDK的版本与状态通知
 */
public final class LogManager {

	/**
	 * HDLog logs the base info under this tag when initialised.
	 */
	static final String TAG = "HDLog";

	/**
	 * By default it only logs each state code with its data.
	 */
	public static SDKListener listener = new SDKListener() {
		@Override
		public void onFinish(int stateCode, Object data) {
			Log.i(TAG, "state " + stateCode + ": " + data);
		}
	};

	public static String getVersion() {
		return "2.4";
	}
}
