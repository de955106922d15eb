/*
 * Theme payload nested in ThemeModel.data, read through ThemeModel's getters, which guard against
 * data being null.
 */
package com.telmetor.baseframework.model;

import java.io.Serializable;

public class ThemeData implements Serializable {
	public String themeColor;        //16进制颜色值
	public PicItem picInfo; 			//系统拉起图，模型与首页数据的PicItem一致
	public String aboutmeUrl;        //关于我们的地址
	public String feedbackUrl;       //意见反馈的地址
	public AppShare appShare;        //App分享
}
