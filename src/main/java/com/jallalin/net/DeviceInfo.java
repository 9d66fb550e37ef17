/*
 * Reads device properties from Android system services. Language, screen size, screen diagonal,
 * IMEI and IMSI are computed on the first call and kept in static fields for the life of the
 * process, even when the result is empty. The MAC address and Android ID are read again on every
 * call. The identifier getters return "" rather than null when a value is unavailable.
 */
package com.jallalin.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

public final class DeviceInfo {

    public static String getLanguage() {
        if (language != null) {
            return language;
        }
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        return language;
    }

    /*
     * 获取屏幕尺寸
     */
    public static String getScreenSize(Context context) {
        if (screenSize != null) {
            return screenSize;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenheight = dm.heightPixels;
        // Width and height are joined with '|', for example "1080|1920".
        screenSize = screenWidth + "|" + screenheight;
        return screenSize;
    }

    /*
     * 获取屏幕尺寸对角线
     */
    public static String getScreenInches(Context context) {
        if (screenInches != null) {
            return screenInches;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenheight = dm.heightPixels;
        int densityDpi = dm.densityDpi;
        // Dividing pixels by dots per inch gives the length of each side in inches. At 1080x1920
        // and 480 dpi the sides are 2.25 and 4.0, and the diagonal sqrt(5.0625+16) is about 4.589.
        float widthInches = (float) screenWidth / densityDpi;
        float heightInches = (float) screenheight / densityDpi;
        screenInches = String.valueOf(Math.sqrt(widthInches * widthInches + heightInches * heightInches));
        return screenInches;
    }

    /*
     * 获取手机IMEI
     */
    public static String getImei(Context context) {
        if (imei != null) {
            return imei;
        }
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Without the phone-state permission, the SecurityException leaves imei null; the
            // empty check below then turns it into "" and that value is cached.
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            // 无读取手机状态的权限
        }
        // That all-zero value, or a Build.MODEL equal to "sdk" in any case, is replaced by
        // "000000".
        if ("000000000000000".equals(imei) || "sdk".equalsIgnoreCase(Build.MODEL)) {
            imei = "000000";
        }
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }
        return imei;
    }

    public static String getImsi(Context context) {
        if (imsi != null) {
            return imsi;
        }

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imsi = tm.getSubscriberId();
        } catch (SecurityException e) {
            // 无读取手机状态的权限
        }
        if (TextUtils.isEmpty(imsi)) {
            imsi = "";
        }
        // IMSI values longer than 15 characters are cut to their first 15.
        if (imsi.length() > 15)
            imsi = imsi.substring(0, 15);

        return imsi;
    }


    /**
     * 获得mac地址
     */
    public static String getMacAddress(Context context) {
        String macAddress = "";
        WifiManager wifiMgr = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr
                .getConnectionInfo());
        if (null != wifiInfo) {
            macAddress = wifiInfo.getMacAddress();
        }
        // If no address was read and Wi-Fi is off, Wi-Fi is switched on to read the address.
        // Afterwards it is switched off only if it was enabled here, so a Wi-Fi state set outside
        // this method is left unchanged.
        if (StringUtil.isBlank(macAddress) && wifiMgr != null) {
            boolean enabledHere = false;
            try {
                if (!wifiMgr.isWifiEnabled()) {
                    enabledHere = wifiMgr.setWifiEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            macAddress = wifiMgr.getConnectionInfo().getMacAddress();

            try {
                if (enabledHere && wifiMgr.isWifiEnabled()) {
                    wifiMgr.setWifiEnabled(false);
                }
            } catch (Exception e) {
            }
        }
        if (StringUtil.isBlank(macAddress)) {
            macAddress = "";
        }
        return macAddress;
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null or empty Android ID becomes "".
        if (TextUtils.isEmpty(androidId)) {
            androidId = "";
        }
        return androidId;
    }

    /**
     * These caches are filled lazily by the getters above; null means the value has not been
     * computed yet.
     */
    private static String screenSize = null;
    private static String screenInches = null;
    private static String language = null;
    private static String imei = null;
    private static String imsi = null;
}
