/*
 * Builds image URLs with a size suffix of the form @<w>w_<h>h, optionally followed by a blur part
 * _<radius>-<sigma>bl. Each URL method first drops everything from the first '@' on, so a new
 * suffix replaces an old one instead of stacking. getPicList and getGalleryPicArg pick fixed
 * square sizes from the screen class that SysUtil reports, and return blank, non-HTTP or
 * foreign-host URLs unchanged.
 */
package com.telmetor.baseframework;

import com.android.volley.toolbox.Scheme;
import com.telmetor.baseframework.utils.StringUtils;
import com.telmetor.baseframework.utils.SysUtil;

public class ImageSizeDefineUtil {
	
	public static String getImgUrl(String url, int w, int h) {
		// URLs without this marker substring come back untouched; for the others, a radius and
		// sigma of 0 mean no blur part.
		if(!url.contains("aube-tv")){
			return url;
		}
		return getImgUrl(url, w, h, 0, 0);
	}
	
	public static String getImgUrl(int w, int h) {
		return getImgUrl(w, h, 0, 0);
	}
	
	public static String getImgUrl(int w, int h, int radius, int sigma) {
		StringBuffer sb = new StringBuffer();
		sb.append("@").append(w).append("w_").append(h).append("h");
		if(radius!=0 && sigma!=0){
			sb.append("_").append(radius).append("-").append(sigma).append("bl");
		}
		return sb.toString();
	}
	
	public static String getImgUrl(String url, int w, int h, int radius, int sigma) {
		// A zero width or height means no resize, so the URL is returned as is.
		if(w==0 || h==0){
			return url;
		}
		
		StringBuffer sb = new StringBuffer();
		// Keeps only the text before the first '@': a.jpg@50w_50h with 200 and 100 becomes
		// a.jpg@200w_100h.
		if (url.contains("@")) {
			sb.append(url.substring(0, url.indexOf("@")));
		} else {
			sb.append(url);
		}
		sb.append("@").append(w).append("w_").append(h).append("h");
		if (radius != 0 && sigma != 0) {
			sb.append("_").append(radius).append("-").append(sigma).append("bl");
		}
		
		return sb.toString();
	}
	
	public static String getPicList(String url) {
		if(StringUtils.isBlank(url)){
			return "";
		}
		
        if (Scheme.ofUri(url) != Scheme.HTTP) {
        	return url;
        }
        //加密后的请求(,其他域名的图片)，不进行宽高设置,去除后面的参数
        if(!url.contains("aube-tv")){
			return url;
		}
		
		String size;
		// Picks the size by screen class: 600 square on the largest screens, 400 on the next, and
		// 300 otherwise.
		if (SysUtil.isXXLargeScreen(null)) {
			size = ImageSizeDefineUtil.getImgUrl(600, 600);
		} else if (SysUtil.isXLargeScreen(null)) {
			size = ImageSizeDefineUtil.getImgUrl(400, 400);
		} else {
			size = ImageSizeDefineUtil.getImgUrl(300, 300);
		}
		
		if(url.indexOf("@")!=-1){
			url = url.substring(0,url.indexOf("@"));
		}
		
		return url + size;
	}
	
	/**
	 * W:H 为1:1
	 * @param url
	 * @param width
	 * @param height
	 * @return
	 */
	public static String getSquareUrl(String url, int width, int height) {
		if(StringUtils.isBlank(url)){
			return "";
		}
		
        if (Scheme.ofUri(url) != Scheme.HTTP) {
        	return url;
        }
		
		// Unlike getPicList, there is no host marker check here: every HTTP URL gets the suffix,
		// and width and height are used as passed.
		if(url.indexOf("@")!=-1){
			url = url.substring(0,url.indexOf("@"));
		}
		
		return new StringBuffer().append(url).append("@").append(width).append("w_").
				append(height).append("h").append("_1e_1c").toString();
	}
	
	public static String getGalleryPicArg(String url) {
		if(StringUtils.isBlank(url)){
			return "";
		}
		
        if (Scheme.ofUri(url) != Scheme.HTTP) {
        	return url;
        }
		
		if(!url.contains("aube-tv")){
			return url;
		}
		
		//去除后面的参数
		if(url.indexOf("@")!=-1){
			url = url.substring(0,url.indexOf("@"));
		}
		
		return url + getGalleryPicArg();
	}
	
	public static String getGalleryPicArg() {
		// Same sizes as getPicList, except that ordinary screens also get 400.
		if (SysUtil.isXXLargeScreen(null)) {
			return ImageSizeDefineUtil.getImgUrl(600, 600);
		} else {
			return ImageSizeDefineUtil.getImgUrl(400, 400);
		}
	}
}
