package com.jallalin.net;

import com.baidu.location.LocationClient;

/**
 * LBS功能支持类
 *
 */
public final class LocationHolder {
    /*
     * 实现该功能的百度API实例对象
     */
    public static LocationClient client;
}
