/*
 * Holds shared settings as public, mutable static fields that any class reads directly, so a value
 * assigned once is seen by every later reader.
 */
package com.telmetor.baseframework.utils;

/**
 * Settings the host app fills in at start, before the first request or share.
 */
public class Constant {

	/** Logs the image loader's cache hits and requests. */
	public static boolean IMG_DEBUG = false;

	/** Sent with every OpenApi request (ParamParser). */
	public static String APP_SOURCE = "";
	public static String APP_VERSION = "";
	public static String APP_DEVICEID = "";
	public static String APP_MOBILETYPE = "";
	public static String APP_IMEI = "";
	public static String APP_KEY = "";

	/** The WeChat app id (WxUtil, ShareUtil). */
	public static String APP_ID = "";

	/** The OpenApi signing key that the host configured. */
	public static String PRIVATE_KEY = "";

	/**
	 * Reads the field at call time, so a key set after start-up is still picked up.
	 */
	public static String getPrivateKey() {
		return PRIVATE_KEY;
	}
}
