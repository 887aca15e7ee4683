/*
 * On the first getmInstance call it lazily creates one Volley RequestQueue from the application
 * context and shares it with every later caller; addToRequest enqueues a request, which Volley
 * runs off the main thread.
 */
package com.gardador.js.netafim;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, held on the application context.
 */
public class MySingleton {

    private static MySingleton mInstance;
    private RequestQueue requestQueue;

    private MySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized MySingleton getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequest(Request<T> request) {
        requestQueue.add(request);
    }
}
