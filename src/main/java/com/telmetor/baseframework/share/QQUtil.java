/*
 * Wraps a single Tencent SDK instance for QQ login and sharing. getInstance creates that instance
 * on its first call from APP_ID and the context passed in, and returns it on every later call.
 * Later contexts are ignored, so APP_ID has to be set before the first call. share copies the
 * fields of a ShareModule into the Bundle keys that shareToQQ reads.
 */
package com.telmetor.baseframework.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQUtil {

	private static QQUtil _qqUtil = null;
	
	public static String APP_ID = "";
	
	public Tencent mTencent;
	
	private QQUtil(Context context) {
		mTencent = Tencent.createInstance(APP_ID, context);
	}

	public static synchronized QQUtil getInstance(Context context) {
		if (_qqUtil == null) {
			_qqUtil = new QQUtil(context);
		}
		return _qqUtil;
	}
	
	/**
	 * 
	 * login
	 * 
	 */
	public void login(Activity activity) {
		mTencent.login(activity, "all", new IUiListener() {

			@Override
			public void onComplete(Object obj) {
				System.out.println("------" + obj.getClass().getName());
				
			}

			@Override
			public void onError(UiError error) {
				
			}

			@Override
			public void onCancel() {
				
			}
			
		});
	}
	
	/**
	 * 
	 * share
	 * 
	 */
	public void share(Activity activity, ShareModule shareModule) {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", shareModule.title); // 标题
		bundle.putString("summary", shareModule.content);
		bundle.putString("targetUrl", shareModule.shareUrl);
		bundle.putString("imageUrl", shareModule.imagePath);
		// The same imagePath goes into both imageUrl and imageLocalUrl, so one value serves as
		// both the remote and the local image.
		bundle.putString("imageLocalUrl", shareModule.imagePath);/*定义本地图片的路径*/
		bundle.putString("audio_url", shareModule.musicDataUrl);
		// appName is the application's label as read from the package manager, not a fixed string.
		bundle.putString("appName", activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
		
		mTencent.shareToQQ(activity, bundle, new IUiListener() {

			@Override
			public void onComplete(Object obj) {
				
			}

			@Override
			public void onError(UiError error) {
				
			}

			@Override
			public void onCancel() {
				
			}
			
		});
	}

	
	
}
