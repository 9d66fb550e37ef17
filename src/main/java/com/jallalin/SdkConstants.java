/*
 * Shared string constants: log tags derived from tag, the version returned by JALLALIN.Version,
 * and a cache path such as "/JALLALIN/cache/web/".
 */
package com.jallalin;

public final class SdkConstants {
	
	public static String tag       = "JALLALIN";
	/**
	 * Computed from tag once at class load, so a later change to tag does not update it.
	 */
	public static String errorTag  = tag + "_ERROR";
	public static String infoTag   = tag + "_INFO";
	public static String version = "1.0";
	public static final String cacheDir = "/" + tag + "/cache/web/";
}
