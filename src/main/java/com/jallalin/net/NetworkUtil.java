/*
 * Reports the active network type and whether a connection is up. appContext is captured once when
 * the class loads, so ContextHolder.setHost must run before first use or class initialisation
 * fails.
 */
package com.jallalin.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    /*
     * 应用上下文，用于获取网络状态
     */
    static Context appContext = ContextHolder.getAppContext();

    public static String getNetworkType() {
        String retVal = "";
        if (appContext == null) {
            return retVal;
        }
        ConnectivityManager connectivity = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return retVal;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        // Returns "" when there is no active network. A mobile network returns its extra info in
        // lower case, Wi-Fi returns "wifi", and any other type returns "".
        if (info == null) {
            return retVal;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            retVal = info.getExtraInfo() == null ? retVal : info.getExtraInfo().toLowerCase();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            retVal = "wifi";
        }

        return retVal;
    }

    /**
     * Uses the context passed in rather than appContext. Returns true only when an active network
     * exists and is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
