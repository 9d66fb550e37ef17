/* Stand-in for the Cocos2d-x engine's helper (the engine cannot be had here): the writable path is the app's files folder. */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
	private static Activity activity;

	public static void init(Activity activity) {
		Cocos2dxHelper.activity = activity;
	}

	public static String getCocos2dxWritablePath() {
		return activity.getFilesDir().getAbsolutePath();
	}
}
