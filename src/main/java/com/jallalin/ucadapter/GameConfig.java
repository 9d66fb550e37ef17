/*
 * Game parameters for SDK init, read from manifest meta-data once when the class loads.
 */
package com.jallalin.ucadapter;

import com.jallalin.net.ContextHolder;
import com.jallalin.net.MetaDataReader;

public final class GameConfig {
    public static int gameId;
    public static int serverId = 0;
    public static int cpId = 0;
    public static String debugMode;

    static {
        // Every u is removed before parsing, so u123 becomes 123.
        gameId = Integer.valueOf(MetaDataReader.getMetaData(ContextHolder.getAppContext(), "UCAppId").replace("u", ""));
        debugMode = MetaDataReader.getMetaData(ContextHolder.getAppContext(), "UCDebugMode");
    }
}
