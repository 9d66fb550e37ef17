/* Stand-in for the Cocos2d-x Lua bridge (the engine and the game's Lua cannot be had here): each call is logged under the tag Lua with its function id and value. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Lua";

	/**
	 * Only logs and returns 0; Cocos2d-x runs the Lua function natively.
	 */
	public static int callLuaFunctionWithString(int functionId, String value) {
		Log.i(TAG, "call " + functionId + " " + value);
		return 0;
	}

	public static int retainLuaFunction(int functionId) {
		Log.i(TAG, "retain " + functionId);
		return 1;
	}

	public static int releaseLuaFunction(int functionId) {
		Log.i(TAG, "release " + functionId);
		return 0;
	}
}
