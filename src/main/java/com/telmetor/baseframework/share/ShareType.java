/*
 * Integer codes for ShareModule.mShareChannel that ShareUtil.startShare branches on.
 */
package com.telmetor.baseframework.share;

import java.io.Serializable;

public class ShareType implements Serializable {

	public final static int WECHAT = 1;
	public final static int TIMELINE = 2;
	public final static int WEIBO = 3;
	
}
