/*
 * Serializable holder for one share request. It carries the title, text, link, an image as a file
 * path or a bitmap, and a music data link. mShareChannel picks the target (a ShareType code) and
 * WeiXinTpye picks the message kind (a TYPE_* code).
 */
package com.telmetor.baseframework.share;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShareModule implements Serializable {

	public static final int TYPE_IMG = 0x01;
	public static final int TYPE_WEBPAGE = 0x02;
	public static final int TYPE_VIDEO = 0x03;
	public static final int TYPE_MUSIC = 0x04;
	
	public int WeiXinTpye = TYPE_WEBPAGE;//微信类型
	
	public String title;
	public String content;
	public String shareUrl;
	public String imagePath;//分享的图片的路径
	
	public String musicDataUrl; //播放数据的链接 微信分享音乐的时候才用到这个字段
	
	public int mShareChannel;//在ShareType定义
	
	/**
	 * When both imgBm and imagePath are set, the sharing code uses the bitmap first.
	 */
	public Bitmap imgBm;
	
	public ShareModule(){}
	
	/**
	 * 
	 * @param title
	 * @param content
	 * @param shareUrl
	 */
	public ShareModule(String title, String content, String shareUrl) {
		this.title = title;
		this.content = content;
		this.shareUrl = shareUrl;
	}
}
