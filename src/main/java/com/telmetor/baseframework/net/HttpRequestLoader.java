/*
 * Lazily creates one process-wide holder of a Volley RequestQueue and lets callers queue tagged
 * requests with their caching choice.
 */
package com.telmetor.baseframework.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * OpenApi请求Loader
 */
public class HttpRequestLoader {
	private static HttpRequestLoader mInstance = null;
	private RequestQueue mRequestQueue;

	private HttpRequestLoader(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	public static synchronized HttpRequestLoader getInstance(Context context) {
		if (mInstance == null) {
			// Only the application context is kept, since the instance lives for the whole
			// process; later calls ignore their context argument.
			mInstance = new HttpRequestLoader(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Tags the request, sets whether it may be answered from and kept in the cache, and queues it.
	 */
	public void startCacheLoader(String tag, Request<?> request, boolean shouldCache) {
		request.setTag(tag);
		request.setShouldCache(shouldCache);
		mRequestQueue.add(request);
	}
}
