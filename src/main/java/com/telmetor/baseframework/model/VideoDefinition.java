/*
 * One playable rendition: label, numeric definition and URL; VideoWithDefinitionModel matches
 * entries by the number and needs a non-blank playurl.
 */
package com.telmetor.baseframework.model;

import java.io.Serializable;

public class VideoDefinition implements Serializable {

    /**
     * 描述，如：标清，高清，超清
     */
    public String desp;
    /**
     * 清晰度，如标清：720，高清：1080，4k 2160
     */
    public int definition;
    /**
     * 播放地址
     */
    public String playurl;
}
