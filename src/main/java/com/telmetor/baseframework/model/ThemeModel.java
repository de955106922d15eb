/*
 * Theme reply whose getters read the nested ThemeData.
 */
package com.telmetor.baseframework.model;

import android.graphics.Color;

import com.telmetor.baseframework.utils.StringUtils;

public class ThemeModel extends BaseModel {
	public ThemeData data;

	/**
	 * 主题色
	 * @return
	 */
	public int getThemeColor() {
		// 0 as an ARGB int is fully transparent black, so an unset color shows as no color.
		if (data == null || StringUtils.isBlank(data.themeColor)){
			return 0;
        }
		// Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
		// for other text, which is not caught here.
		return Color.parseColor(data.themeColor);
	}

	/**
	 * 意见反馈地址
	 * @return
	 */
	public String getFeedBackUrl() {
		// Gives "" only when data is absent; if data exists without the field, null comes back.
		return data == null ? "" : data.feedbackUrl;
	}

	/**
	 * 关于我们
	 * @return
	 */
	public String getAboutMeUrl() {
		return data == null ? "" : data.aboutmeUrl;
	}

	/**
	 * App分享
	 * @return
	 */
	public AppShare getAppShare(){
		return data == null ? null : data.appShare;
	}
}
