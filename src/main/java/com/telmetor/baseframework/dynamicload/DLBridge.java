/*
 * Host-side callbacks that plugin views and fragments hold after setDLBridge and call to reach
 * host features: video and web navigation, event reporting, opening plugin activities, login,
 * sharing, HTTP requests, push settings and the main root view. Layouts that react to key events
 * register through registToReceiveKeyBackGroup, and share-channel choices come back through
 * OnShareChannelSelected.
 */
package com.telmetor.baseframework.dynamicload;

import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.Response;
import com.telmetor.baseframework.model.ChannelDetail;
import com.telmetor.baseframework.share.ShareModule;
import com.talvadex.dynamicload.internal.DLIntent;

import java.util.HashMap;

/** 
 * 动态加载的模块,回调插件module的一些基设方法
 */
public interface DLBridge {
	
	/**
	 * Each key constant's value is its own name, so the three stay distinct as string keys.
	 */
	public static final String ITEM_TYPE = "ITEM_TYPE";
	public static final String ITEM_CLAZZ = "ITEM_CLAZZ";
	public static final String ITEM_CHANNEL = "ITEM_CHANNEL";
	
	//以下主要是对外开放的接口
	/**点击跳转视频界面（视频流）*/
	public void onClickToVideo(ChannelDetail item);
	/**点击跳转网页*/
	public void onClickToWap(String url, String title, boolean needShare);
	
	/**友盟的统计*/
	public void reportUmengEvent(String tag, String tagId);
	
	/**打开插件acivity*/
	public void openPluginActivity(DLIntent dIntent);
	/**用户是否登入*/
	public boolean isUserLogin();
	/**页面切换到登入界面*/
	public void doUserLogin();
	/**渠道登入*/
	public void loginByChannel(int share_media);
	/**分享*/
	public void doShare(final ShareModule shareModule);
	/**分享视频到weibo*/
	public void shareWeiboVideo(String title, String videoUrl, Bitmap videoCover);
	/**分享图片到微博*/
	public void shareWeiboImg(String title, String imagePath);
	/**wx是否已经安装*/
	public boolean isWxInstalled();
	/**插件的请求*/
	public void exeHttpRequest(HashMap<String, String> mapParams, Class clazz, String url, Response.Listener listener);
	/**获取主界面的rootview*/
	public View getRootView();
	/**设置push 是否被打开*/
	public void tooglePush();
	/**push是否被打开*/
	public boolean isPushOn();

	/**显示分享dialog*/
	public void showShareLayout(OnShareChannelSelected onShareChannelSelected);

	/**将需要监听back键盘事件的layout注册*/
	public void registToReceiveKeyBackGroup(CanCloseLayout canCloseLayout);
	
	public void onReady();
}
