/*
 * Plain serializable holder for app-wide share text, image and links; ThemeData carries one, and
 * ThemeModel.getAppShare() returns it.
 */
package com.telmetor.baseframework.model;

import java.io.Serializable;

public class AppShare implements Serializable {
    public String title;    //首页分享标题
    public String content;  //首页内容
    public String picurl;   //首页图片
    public String url;  //点击分享的正文地址，点击分享图标后会打开这个地址
    public String weiboVideoContent;
    public String weiboPicContent;  //微博连接内容，会将整个链接发送显示。 http://www.qq.com
}
