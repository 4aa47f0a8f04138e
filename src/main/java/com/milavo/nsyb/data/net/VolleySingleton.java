/*
 * Holds one shared Volley RequestQueue behind a lazily created singleton; every request passed to
 * addToRequestQueue goes through that one queue.
 */
package com.milavo.nsyb.data.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.milavo.nsyb.app.App;

/**
 * 全局唯一的 Volley 请求队列
 */
public class VolleySingleton {

    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        // 用 Application 的 Context，队列与应用同生命周期
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized so two threads making the first call at once cannot build two queues; after the
     * first call the context argument is ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    public static VolleySingleton getInstance() {
        return getInstance(App.getAppContext());
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
