/*
 * Persists DownloadManager ids per key in a private SharedPreferences file named by prefsName, so
 * ApkDownloader and DownloadReceiver can recognise a download started earlier.
 */
package com.obdavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class DownloadIdStore {
	
	public static String prefsName = "VersionUpdate";
	
	public static long getDownloadId(Context context, String key){
        SharedPreferences preferences = context.getSharedPreferences(
        		prefsName, Context.MODE_PRIVATE);
        // -1 means no id is saved for this key.
        return preferences.getLong(key, -1);
    }

	public static boolean saveDownloadId(Context context, String key, long id){
        SharedPreferences preferences = context.getSharedPreferences(
        		prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, id);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }
    
    public static boolean removeDownloadId(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(
        		prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        return editor.commit();
    }	
}
