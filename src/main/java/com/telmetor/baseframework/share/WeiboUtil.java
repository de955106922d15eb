/*
 * Wraps the Weibo SDK for login and sharing behind one lazily built instance. Login runs SSO
 * authorization, stores a valid token, and posts the token's uid and value to the app server,
 * whose reply reaches the caller's listener. Sharing starts with the static helpers, which build a
 * text, image, webpage or video object. sendMessage then checks the client and picks either a
 * multi-message request (media plus text) or a single-message one, reports the media type to
 * analytics, and hands the request to the Weibo client. The share API is created and registered
 * once in the constructor and used by every send.
 */
package com.telmetor.baseframework.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.telmetor.baseframework.model.WXLoginModel;
import com.telmetor.baseframework.net.BFJSONRequest;
import com.telmetor.baseframework.net.HttpRequestLoader;
import com.telmetor.baseframework.utils.StringUtils;
import com.telmetor.baseframework.utils.UmengUtils;
import com.telmetor.baseframework.utils.UserUtil;
import com.telmetor.baseframework.utils.Utils;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sina.weibo.sdk.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class WeiboUtil {

    /**
     * Created lazily by getInstance and never reset here, so every caller shares one share API and
     * one application context.
     */
    private static WeiboUtil mInstance;

    /**
     * Keeps only the application context, so the singleton does not hold on to the Activity.
     * Registering here means every later send uses an already registered API.
     */
    private WeiboUtil(Activity context) {
        this.context = context.getApplicationContext();
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this.context, WeiboConstants.APP_KEY);
        // 注册第三方应用到微博客户端中
        mWeiboShareAPI.registerApp();
    }

    /**
     * Only the first caller's application context is kept; later calls return the same instance
     * and ignore their argument. The method is synchronized so two threads cannot build two instances.
     */
    public synchronized static WeiboUtil getInstance(Activity context) {
        if (mInstance == null) {
            mInstance = new WeiboUtil(context);
        }
        return mInstance;
    }

    private Context context ;
    /**
     * Set in the constructor, so it is non-null on any instance; all client checks and sends go
     * through it.
     */
    private IWeiboShareAPI  mWeiboShareAPI = null;

    /**
     * 微博登录
     * @param mContext activity
     * @param mSsoHandler
     */
    public void authorize(final Context mContext, SsoHandler mSsoHandler, final Response.Listener<WXLoginModel> listener) {
        // Only a valid session reaches the server login, and the caller's listener is handed only
        // to that request. Cancel and error paths therefore end with a toast and never call the
        // listener.
        mSsoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle values) {
                // An invalid session, such as an error code from the server, shows the same toast
                // as an exception.
                Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                if (mAccessToken.isSessionValid()) {
                    // The token is saved before the server call, so it stays stored even if the
                    // server login later fails.
                    AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
                    doWeiboLogin(mContext, mAccessToken, listener);
                } else {
                    Toast.makeText(mContext, "微博登陆异常", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(mContext, "授权取消", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onWeiboException(WeiboException e) {
                e.printStackTrace();
                Toast.makeText(mContext, "微博登陆异常", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 请求微博登录
     * @param mContext activity
     * @param mAccessToken token
     * @param listener
     */
    private void doWeiboLogin(Context mContext, Oauth2AccessToken mAccessToken, Response.Listener<WXLoginModel> listener) {

        // The server gets the Weibo uid and access token; the method entry names the remote
        // operation the request asks for.
        HashMap<String,String> parameterMap = new HashMap<String,String>();
        parameterMap.put("uid", mAccessToken.getUid());
        parameterMap.put("accessToken", mAccessToken.getToken());
        parameterMap.put("method", "com.aube.ucenter.weibo.login");
        BFJSONRequest<WXLoginModel> jsonObjectRequest = new BFJSONRequest<WXLoginModel>(WXLoginModel.class, parameterMap, listener);

        HttpRequestLoader.getInstance(mContext).startCacheLoader("", jsonObjectRequest, true);
    }

    /**
     * 检测微博授权
     * @param mContext 上下文
     */
    public static void checkAccessToken(Context mContext) {
        // Returns quietly when no token is stored. An expired token clears the cached user data
        // but is itself left in the keeper.
        Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
        if (mAccessToken == null) {
            return;
        }
        // 判断 Token 是否过期
        if (!mAccessToken.isSessionValid()) {
            // 清除掉本地缓存的用户数据
            UserUtil.clearData(mContext);
        }
    }

    /**
     * 微博登出
     * @param mContext 上下文
     */
    public void logout(Context mContext){
        // 清楚用户信息
        AccessTokenKeeper.clear(mContext);
    }







    /**
     * 文本信息
     */
    public static TextObject getTextObj(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }
    /**
     * 图片信息
     */
    public static ImageObject getImageObj(String imgUrl,String content){
        // This overload hands the SDK a path string, while the overload below embeds the bitmap
        // itself.
        ImageObject imageObj = new ImageObject();
        imageObj.imagePath = imgUrl;
        imageObj.title = content;
        return imageObj;
    }
    /**
     * 图片信息
     */
    public static ImageObject getImageObj(Bitmap bitmap,String content){
        ImageObject imageObj = new ImageObject();
        imageObj.setImageObject(bitmap);
        imageObj.title = content;
        return imageObj;
    }

    /**
     * 网页信息，分享文本链接
     */
    public static WebpageObject getWebpageObj(String text,String title, String url , Bitmap mPicBitmap){
        // The text argument becomes the page title and the title argument its description. A fresh
        // GUID identifies each object.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = text;
        mediaObject.description = title;

        mediaObject.setThumbImage(mPicBitmap);
        mediaObject.actionUrl = url;
        return mediaObject;
    }
    /**
     * 视频信息
     */
    public static VideoObject  getVideoObj(String title,Bitmap mPicBitmap,String url){

        // The title fills both title and description, and the duration is fixed at 10.
        VideoObject videoObject = new VideoObject();

        videoObject.identify = Utility.generateGUID();
        videoObject.title = title;
        videoObject.description = title;

        // 压缩缩略图并输出压缩后的大小
        ByteArrayOutputStream os = null;
        // Compression here only measures and logs the JPEG size at quality 85. If it fails, the
        // exception is logged and the object is still built with the original bitmap.
        try {
            os = new ByteArrayOutputStream();
            mPicBitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
            Utils.sysout("final size:" + os.toByteArray().length);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("Weibo.BaseMediaObject", "put thumb failed");
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        videoObject.setThumbImage(mPicBitmap);
        videoObject.actionUrl = url;
        videoObject.dataUrl = "www.video-share.example";
        videoObject.dataHdUrl = "www.video-share.example";
        videoObject.duration = 10;

        return videoObject;
    }

    /**
     * Unlike the three-argument overload, this one rejects a null object but does not check that
     * Weibo is installed. It only sends a single-message request, so no text goes with the media.
     */
    public void  sendMessage(Activity activty, BaseMediaObject mediaObject){

        if(mediaObject==null){
            Toast.makeText(activty, "分享内容为空", Toast.LENGTH_SHORT).show();
            return;
        }


        if(mWeiboShareAPI.isWeiboAppSupportAPI())
            sendSingleMessage(activty, mediaObject);
        else
            Toast.makeText(activty, "微博版本不支持", Toast.LENGTH_SHORT).show();
    }

    /**
     * 分享图片、网页或者视频
     * @param activty
     * @param mediaObject ImageObject、WebpageObject 或者 VideoObject
     */
    public void sendMessage(Activity activty, BaseMediaObject mediaObject, final String content) {
        // Installation is checked before API support, so a missing client gets its own toast.
        if(!mWeiboShareAPI.isWeiboAppInstalled()){
            Toast.makeText(activty, "您还没有安装微博!", Toast.LENGTH_SHORT).show();
            return ;
        }
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
            int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
            // Clients reporting 10351 or more get media plus text. For example, 10352 sends a
            // multi-message, while 10350 falls back to the single message and drops the content.
            if (supportApi >= 10351) {
                sendMultiMessage(activty, mediaObject, content);
            } else {
                sendSingleMessage(activty, mediaObject);
            }
        } else {
            Toast.makeText(activty, "微博版本不支持", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * 图片（视频）+文本
     */
    private void sendMultiMessage(Activity activity, BaseMediaObject mediaObject, final String content) {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // Blank or null content adds no text object, so only the media is shared.
        if( StringUtils.isNotBlank( content ) ){
            weiboMessage.textObject = getTextObj(content);
        }


        String flag = "unknown";
        // Images go into the dedicated image slot. Webpages, videos and any other type go into the
        // generic media slot, and the flag stays "unknown" for types not listed.
        if( mediaObject instanceof ImageObject ){
            weiboMessage.imageObject = (ImageObject)mediaObject;
            flag = "img";
        }else{
            if( (mediaObject instanceof WebpageObject )){
                flag = "url";
            }else if( mediaObject instanceof VideoObject ){
                flag = "video";
            }
            weiboMessage.mediaObject = mediaObject;
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;


        // This path reports with the application context, while the single-message path reports
        // with the Activity.
        UmengUtils.reportUmengEvent( context, "SHARE_VIA_WEIBO", flag );

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(activity, request);
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * 单个媒体对象
     */
    private void sendSingleMessage(Activity activity, BaseMediaObject mediaObject) {

        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        // Only the media object is sent here, so any text the caller gave is lost on this path.
        weiboMessage.mediaObject = mediaObject;

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;


        String flag = "unknown";
        if( mediaObject instanceof ImageObject ){
            flag = "img";
        }else if( (mediaObject instanceof WebpageObject ) ){
            flag = "url";
        }else if( mediaObject instanceof VideoObject ){
            flag = "video";
        }

        UmengUtils.reportUmengEvent( activity, "SHARE_VIA_WEIBO", flag );

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest( activity, request );
    }


    /**
     * 开始微博分享
     * @param activity
     * @param url
     * @param title
     * @param bpm
     */
    public void startShareVideo(Activity activity,String title,String url,Bitmap bpm){
        // The title doubles as the share text. On the multi-message path it therefore appears both
        // inside the video object and as a separate text object.
        sendMessage(activity, getVideoObj(title, bpm, url), title);
    }

    public void startShareImg(Activity activity,String imgPath,final String content){
        sendMessage(activity, getImageObj(imgPath, content), content);
    }

    public void startShareImg(Activity activity, Bitmap bm, final String content){
        sendMessage(activity, getImageObj(bm, content), content);
    }

    public void startShare(Context context, ShareModule content){

        WebpageObject mediaObject = getWebpageObj(content.title, content.content, content.shareUrl, content.imgBm);

        // The context must be an Activity, or the cast throws ClassCastException. content.content
        // serves as both the page description and the share text.
        sendMessage((Activity) context, mediaObject, content.content);
    }

}
