/*
 * Image descriptor shared by home-page data and ThemeData.picInfo; strings start empty and size
 * starts at zero until filled.
 */
package com.telmetor.baseframework.model;

import java.io.Serializable;

public class PicItem implements Serializable {
    public String type = "";       //图片类型
    public String picurl = "";    //图片地址
    public int width = 0;    //宽
    public int height = 0;    //高
    public String h5url = "";     //点击后要调到的H5连接
    public String desc = "";    //图片描述

    public static final String IMG_URL = "main";    //原生数据
    public static final String IMG_TAG = "tag"; //角标
}
