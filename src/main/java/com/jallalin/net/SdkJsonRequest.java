/*
 * Defines a Volley request that POSTs to a URL and hands its JSON-object answer to the listener.
 */
package com.jallalin.net;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

/**
 * 以POST方式请求后端，应答为JSON对象
 */
final class SdkJsonRequest extends JsonObjectRequest {

    SdkJsonRequest(String url, Response.Listener listener, Response.ErrorListener errorListener) {
        // The null body string means the POST carries no JSON body.
        super(Method.POST, url, (String) null, listener, errorListener);
    }
}
