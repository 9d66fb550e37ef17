/*
 * Static holder for one Context, read by ApkDownloader and NetworkUtils; setContext must run
 * before either uses it.
 */
package com.obdavan.utils;

import android.content.Context;

final public class AppContext {
	static private Context context = null;
	
	public static Context getContext(){
		return context;
	}
	
	public static void setContext(Context context) {
		AppContext.context = context;
	}
}
