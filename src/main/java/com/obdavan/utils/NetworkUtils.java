/*
 * Reports the active connection type as a short string: "wifi" for Wi-Fi, the lowercased extra
 * info for mobile, and "" for anything else.
 */
package com.obdavan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
	
    /**
     * Captured once when the class loads, so AppContext.setContext must run before NetworkUtils is
     * first used; otherwise this stays null and every call returns "".
     */
    static Context appContext = AppContext.getContext();

    public static String getNetworkType(){   
    	if (appContext == null) 
    		return "";
        ConnectivityManager mConnMan = (ConnectivityManager)appContext.
        		getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnMan == null) 
    		return "";        
        NetworkInfo info = mConnMan.getActiveNetworkInfo();        
        if (info == null) 
    		return "";   
        if (info.getType() == ConnectivityManager.TYPE_MOBILE){
        	// Null extra info on a mobile network gives "".
        	return	info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
        }else if (info.getType() == ConnectivityManager.TYPE_WIFI){
        	return "wifi";
        }
        return "";   
    }
}
