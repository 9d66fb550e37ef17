/* Stand-in for the Cocos2d-x engine's PSNative helper (the engine cannot be had here): it keeps the activity it is given. */
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNative {
	static Activity activity;

	public static void init(Activity activity) {
		PSNative.activity = activity;
	}
}
