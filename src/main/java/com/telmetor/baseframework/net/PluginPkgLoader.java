/*
 * Owns a separate Volley queue for downloading plugin packages to files. getInstance lazily builds
 * one shared loader on the application context. startPluginLoader queues a FileRequest whose
 * listeners get completion and progress. The cancel, start and stop methods act on that queue, and
 * release stops it and clears the singleton so the next getInstance builds a fresh one.
 */
package com.telmetor.baseframework.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.FileRequest;
import com.android.volley.toolbox.Volley;

/**
 * 插件包Loader
 * 
 */
public class PluginPkgLoader {
	/**
	 * Shared loader; there is no locking, so first use should happen on one thread.
	 */
	private static PluginPkgLoader mInstance = null;
	private RequestQueue mRequestQueue;
	private Context mContext;

	private PluginPkgLoader(Context context) {
		mContext = context;
		mRequestQueue = Volley.newRequestQueue(context, 5);
	}

	public static PluginPkgLoader getInstance(Context context) {
		if (mInstance == null) {
			// Keeping the application context rather than the caller's stops the singleton from
			// holding an Activity alive.
			mInstance = new PluginPkgLoader(context.getApplicationContext());
		}
		return mInstance;
	}

	public void stop() {
		// Errors from stopping or starting are ignored, so these calls never throw.
		try {
			if (mRequestQueue != null){
				mRequestQueue.stop();
			}
		} catch (Exception e) {
		}
	}

	public void start() {
		try {
			if (mRequestQueue != null) {
				mRequestQueue.start();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 根据tag取消请求
	 *
	 * @param tag
	 */
	public void cancelRequest(Object tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	/**
	 * 取消所有请求
	 */
	public void cancelAllRequest() {
		if (mRequestQueue != null) {
			// A filter that accepts every request cancels everything queued, whatever its tag.
			mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
		}
	}

    /**
     * 下载
     *
     * @param url
     * @param fileName
     * @param canUseSDCard
     * @param mRequestListener
     * @param mProgressListener
     */
	public void startPluginLoader(String url, String fileName,
			boolean canUseSDCard, Response.Listener<String> mRequestListener,
			Response.ProgressListener mProgressListener) {
		FileRequest request = new FileRequest(url, mRequestListener, mProgressListener);
		// File name example: package "a.b.c" with fileName "p.zip" gives "a_b_c_p.zip", so files
		// from different apps differ.
		String pkgName = mContext.getPackageName().replace(".", "_");
		request.setFileTitle(pkgName + "_" + fileName);
		request.setCanUseSDCard(canUseSDCard);
		mRequestQueue.add(request);
	}
    
	public void release() {
		stop();
		// This object's queue is gone after release; later work must go through getInstance, which
		// builds a new loader.
		mRequestQueue = null;
		mInstance = null;
	}

}
