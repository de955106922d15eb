/*
 * Playback details for one channel video: ids, titles, VR camera angles, replay timing and share
 * texts. getVideo packages the id, number and per-definition data into a VideoPlayModel for the
 * player.
 */
package com.telmetor.baseframework.model;

import com.telmetor.baseframework.utils.StringUtils;

import java.io.Serializable;

public class ChannelDetail implements Serializable {
    public String showid;   //频道号
    public String videoid;
    public String videoTitle;
    public String videoDesc;
    public String cameraType;   //值为vr时表示VR视频
    public String updownAngle;
    public String leftRightAngle;
    public int duration;    //回放视频时长
    public String playTimestamp;    //回放视频的起始时间
    public String shareTitle;   //视频分享标题
    public String shareContent; //视频分享内容
    public String sharePic; //视频分享图
    public String shareUrl; //点击分享标题时，跳转的网址
    public String weiboContent; //微博分享内容描述：http://qq.com
    public String weiboPic; //微博分享图片
    public String videono;
    public VideoWithDefinitionModel videoPlay;

    public boolean isVr() {
        // Case-insensitive, so "VR" also counts; a null cameraType gives false.
        return "vr".equalsIgnoreCase(cameraType);
    }

    /**
     * 获取视频模型
     *
     * @return
     */
    public VideoPlayModel getVideo() {
        // Returns null only when both are absent. With videono "x" and no videoPlay, a model is
        // still built, but its isUrlPlayValid() is false.
        if (StringUtils.isBlank(videono) && videoPlay == null) return null;
        VideoPlayModel model = new VideoPlayModel();
        model.videoId = videoid;
        model.videoNo = videono;
        model.videoModel = videoPlay;
        return model;
    }
}
