/*
 * Posts requests through a single Volley RequestQueue, created from the application context on the
 * first call. Each request gets adapters that forward its success and error results to the given
 * SDKListener.
 */
package com.jallalin.net;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jallalin.SDKListener;

/**
 * 通过Volley向后端发送请求，结果回调给SDKListener。
 */
public final class RequestSender {

    private static RequestQueue mQueue;

    public static void postJson(String url, SDKListener listener) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(ContextHolder.getAppContext());
        }

        mQueue.add(new SdkJsonRequest(
                url, new ResponseAdapter(listener),

                new VolleyErrorCallback(listener)));
    }
}
