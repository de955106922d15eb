/*
 * Builds image URLs that carry a size suffix "@<w>w_<h>h", optionally followed by
 * "_<radius>-<sigma>bl". The five-argument overload first cuts the URL at its first @, replacing
 * an earlier suffix. The sized and scaled helpers that take a URL rewrite only URLs containing
 * "aube-tv"; others pass through unchanged.
 */
package com.telmetor.baseframework.utils;

import com.android.volley.toolbox.Scheme;

public class ImageParamUtils {

    public static String getImgUrl(String originUrl, int width, int height) {
        if (!originUrl.contains("aube-tv"))
            return originUrl;
        return getImgUrl(originUrl, width, height, 0, 0);
    }

    public static String getImgUrl(int width, int height) {
        return getImgUrl(width, height, 0, 0);
    }

    // 按比例缩放
    public static String getScaledImgUrl(String originUrl, int width, int height, int maxWidth) {
        if (!originUrl.contains("aube-tv"))
            return originUrl;
        // Appends to originUrl as it is, without cutting at an existing @.
        return originUrl + getScaledImgUrl(width, height, maxWidth);
    }

    // 按比例缩放
    public static String getScaledImgUrl(int width, int height, int maxWidth) {
        // Fits the longer side to maxWidth and keeps the ratio: 800x600 with maxWidth 400 gives
        // height 400*600/800 = 300, so "@400w_300h"; a zero side gives a square of maxWidth.
        if (width == 0 || height == 0)
            return getImgUrl(maxWidth, maxWidth);

        if (width > height)
            return getImgUrl(maxWidth, (int) ((float) (maxWidth * height) / width));
        else {
            return getImgUrl((int) ((float) (maxWidth * width) / height), maxWidth);
        }
    }

    /**
     * 合成最终图片地址
     * 
     * @param width
     * @param height
     * @param radius
     * @param sigma
     *            模糊程度
     * @return
     */
    public static String getImgUrl(int width, int height, int radius, int sigma) {
        StringBuffer sb = new StringBuffer();
        sb.append("@").append(width).append("w_").append(height).append("h");
        // The blur part is added only when both radius and sigma are non-zero, e.g. 3 and 2 give
        // "_3-2bl".
        if (radius != 0 && sigma != 0) {
            sb.append("_").append(radius).append("-").append(sigma).append("bl");
        }
        return sb.toString();
    }

    /***
     * 获取用户指定大小
     */
    public static String getImgUrl(String originUrl, int width, int height, int radius, int sigma) {
        // A zero width or height leaves the URL untouched.
        if ((width == 0 || height == 0))
            return originUrl;

        StringBuffer sb = new StringBuffer();
        if (originUrl.contains("@")) {
            sb.append(originUrl.substring(0, originUrl.indexOf("@")));
        } else
            sb.append(originUrl);

        sb.append("@").append(width).append("w_").append(height).append("h");
        if (radius != 0 && sigma != 0) {
            sb.append("_").append(radius).append("-").append(sigma).append("bl");
        }
        return sb.toString();
    }

    public static String getSquareUrl(String originUrl, int width, int height) {
        if (StringUtils.isBlank(originUrl))
            return "";

        // Only URLs that Scheme.ofUri classifies as HTTP are rewritten; others return as they
        // came.
        if (Scheme.ofUri(originUrl) != Scheme.HTTP) {
            return originUrl;
        }

        String url = originUrl;

        if (originUrl.indexOf("@") != -1) {
            url = originUrl.substring(0, originUrl.indexOf("@"));
        }

        return new StringBuffer().append(url).append("@").append(width).append("w_")
                .append(height).append("h").append("_1e_1c").toString();
    }
}
