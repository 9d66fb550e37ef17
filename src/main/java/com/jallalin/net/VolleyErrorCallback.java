/*
 * Turns a Volley network error into a JSON object with msg and code fields and passes it to the
 * wrapped SDKListener.
 */
package com.jallalin.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jallalin.SDKListener;

import org.json.JSONException;
import org.json.JSONObject;

final class VolleyErrorCallback implements Response.ErrorListener {
    final SDKListener listener;
    VolleyErrorCallback(SDKListener listener){
        this.listener = listener;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg",volleyError.toString());
            object.put("code",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called even if a put failed, so the listener receives whatever fields were set.
        listener.onComplete(object);
    }
}
