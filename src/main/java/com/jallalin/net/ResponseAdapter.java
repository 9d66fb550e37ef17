/*
 * Forwards a Volley success response to SDKListener.onComplete after casting it to JSONObject; a
 * response of any other type throws ClassCastException.
 */
package com.jallalin.net;

import com.android.volley.Response;
import com.jallalin.SDKListener;

import org.json.JSONObject;

final class ResponseAdapter implements Response.Listener {

    final SDKListener listener;

    ResponseAdapter(SDKListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(Object response) {
        listener.onComplete((JSONObject) response);
    }
}
