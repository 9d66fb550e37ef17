/*
 * Reads one entry from the app's manifest meta-data and returns it as text, or null when the
 * package or the key is not found.
 */
package com.jallalin.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取AndroidManifest中的meta-data
 */
public final class MetaDataReader {

    public static String getMetaData(Context context, String key) {
        Object value = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // toString turns numeric meta-data into text, so a channel declared as the number
            // 20001 comes back as "20001".
            value = ai.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both a missing key and a failed package lookup end here as null.
        return value == null ? null : value.toString();
    }
}
