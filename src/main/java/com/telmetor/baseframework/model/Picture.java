/*
 * Image bean whose bean-style accessors map onto differently named public fields: width and height
 * onto pictureWidth and pictureHeight, pictureUrl onto url. Because the fields are public, direct
 * writes skip the setters.
 */
package com.telmetor.baseframework.model;

import java.io.Serializable;

public class Picture implements Serializable {
    /**
     * Size is 200 by 200 until a setter or a direct write changes it.
     */
    public int pictureWidth = 200;
    public int pictureHeight = 200;
    public String desc;
    public String url;

    public int getWidth() {
        return pictureWidth;
    }

    public void setWidth(int width) {
        this.pictureWidth = width;
    }

    public int getHeight() {
        return pictureHeight;
    }

    public void setHeight(int height) {
        this.pictureHeight = height;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getPictureUrl() {
        return url;
    }

    public void setPictureUrl(String pictureUrl) {
        this.url = pictureUrl;
    }

}
