/*
 * Holds the SDK host in a static field. getAppContext delegates to that host and throws
 * NullPointerException until setHost has been called.
 */
package com.jallalin.net;

import android.content.Context;

import com.jallalin.task.SdkContext;

/**
 * 保存SDK宿主，并转接获取应用上下文。
 *
 */
public final class ContextHolder {

    private static SdkContext host = null;

    public static SdkContext getHost(){return host;}
    public static void setHost(SdkContext ctx){host = ctx;}
    /**
     * 就是转接而已，无它
     */
    public static Context getAppContext() {
        return host.getContext();
    }
}
