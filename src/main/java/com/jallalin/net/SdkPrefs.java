/*
 * Stores and reads SDK values in the private SharedPreferences file "config". Each value is
 * encrypted with DesCipher before it is written and decrypted when it is read. Names can carry a
 * prefix, and the unprefixed methods use an empty prefix, so both sets of methods address the same
 * keys. The static appContext is captured when the class loads, so ContextHolder.setHost must run
 * first.
 */
package com.jallalin.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jallalin.crypto.DesCipher;

import java.util.UUID;

/**
 * SDK配置持久化提供，值经DES加密后存于名为config的SharedPreferences中
 *
 */
public final class SdkPrefs {
    static Context appContext = ContextHolder.getAppContext();

    private static String versionName;

    /**
     * The version is looked up on every call. On failure the method returns the previous value, or
     * null if no lookup has succeeded yet.
     */
    public static String getVersionName() {
        try {

            PackageManager packageManager = ContextHolder.getAppContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ContextHolder.getAppContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return versionName;
    }

    public static String getSecure(String name, String def) {
        // The default is encrypted first, so a missing key goes through the same decrypt step as a
        // stored value and comes back as def.
        String defObf = DesCipher.encrypt(def);
        return DesCipher.decrypt(appContext.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString(name, defObf));
    }

    public static void putSecurePrefixed(String name, String value,
                                         String prefix) {
        // Empty names or values are ignored, so this method cannot clear a stored value to "".
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(value)) {
            return;
        }
        //set the association
        String valueObf = DesCipher.encrypt(value);
        //set prefixed association
        appContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString(prefix + name, valueObf)
                .commit();
    }

    public static String getSecurePrefixed(String name, String def,
                                           String prefix) {
        String defObf = DesCipher.encrypt(def);
        return DesCipher.decrypt(appContext.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString(prefix + name, defObf));
    }

    public static void putSecure(String name, String value) {
        putSecurePrefixed(name, value, "");
    }

    /**
     * Public, mutable session values that start empty.
     */
    public static String sessionId = "";
    public static String token = "";


    private static String uuid = null;

    public static String getUuid() {
        String retVal = null;
        // The in-memory uuid takes priority, then the saved "UUID" value; a new one is derived
        // only when neither exists.
        if (!TextUtils.isEmpty(uuid)) {
            retVal = uuid;
        } else {
            // 读取已保存的UUID，没有时根据设备信息计算
            String savedUuid = getSecure("UUID", "");
            if (TextUtils.isEmpty(savedUuid)) {

                String androidID = DeviceInfo.getAndroidId(appContext);
                String mac = DeviceInfo.getMacAddress(appContext);
                String strImei = DeviceInfo.getImei(appContext);

                // All three identifiers must be non-empty. If the IMEI permission is missing,
                // getImei returns "", uuid stays null and nothing is saved, so the next call tries
                // again.
                if (!TextUtils.isEmpty(androidID)
                        && !TextUtils.isEmpty(strImei)
                        && !TextUtils.isEmpty(mac)) {
                    // The Android ID hash supplies the most significant bits, and the MAC and IMEI
                    // hashes supply the least. The same device inputs therefore always give the
                    // same UUID.
                    UUID deviceUuid = new UUID(androidID.hashCode(), ((long) mac.hashCode() << 32) | strImei.hashCode());
                    uuid = deviceUuid.toString();

                    putSecurePrefixed("UUID", uuid, "");
                }
            } else {
                uuid = savedUuid;
            }
            retVal = uuid;
        }

        return retVal;
    }


    /**
     * 返回当前应用的名称，获取失败时返回空字符串
     */
    public static String getAppLabel() {
        String applicationName;
        try {

            PackageManager pm = appContext.getApplicationContext()
                    .getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(
                    appContext.getPackageName(), 0);

            applicationName = (String) pm.getApplicationLabel(ai);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a label that is not a String, returns "".
            applicationName = "";
        }
        return applicationName;
    }

}
