/*
 * Sends form-encoded POST requests and image requests through one Volley queue shared by the whole
 * process, logging each request before it is queued.
 */
package com.prisavan.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Volley 网络请求：参数以表单 POST，所有请求共用一个队列
 */
public class HttpRequestUtil {

    private static RequestQueue queue;

    /**
     * Synchronized lazy creation gives a single shared queue, and building it on the application
     * context keeps it from holding an activity.
     */
    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public static void request(Context context, String tag, String url, String description,
                               final Map<String, String> params, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        FileLogger.info(tag, description + " " + url + " " + params);
        // Volley calls getParams to build the form body of the POST, so the given map is sent as
        // its fields.
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // The tag lets all requests from one caller be cancelled together through the queue.
        request.setTag(tag);
        getQueue(context).add(request);
    }
}
