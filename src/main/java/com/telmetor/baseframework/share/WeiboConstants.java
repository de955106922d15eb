/*
 * Constants for Weibo: the app key, the redirect address and the requested scope.
 */
package com.telmetor.baseframework.share;

public class WeiboConstants {
	public static String APP_KEY = "YOUR_WEIBO_APP_KEY"; // wb appkey

	public static final String REDIRECT_URL = "http://m.redirect.example";

	/**
	 * scope
	 */
	public static final String SCOPE = "email";
}
