/*
 * Copies every top-level key of a JSONObject into a HashMap of strings. It uses getString, so
 * non-string values arrive as text. If a JSONException occurs partway through, the entries copied
 * so far are returned.
 */
package com.jallalin.net;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单值对象转换
 *
 */
public final class JsonMapper {

    /*
    Json对象生成Map
    */
    public static Map toMap(JSONObject obj) {

        HashMap<String, String> map = new HashMap<>();
        try {
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = obj.getString(key);
                map.put(key, value);
            }

        } catch (JSONException e) {
        }
        return map;
    }
}
