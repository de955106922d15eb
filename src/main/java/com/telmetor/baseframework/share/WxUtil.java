/*
 * Runs WeChat login in two steps. wxLoginRequest asks the installed WeChat client for an
 * authorization code. doWechatLogin then sends a code the caller received from WeChat to the app
 * server, and the server's answer reaches the given listener. The two methods share no state.
 */
package com.telmetor.baseframework.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.Response;
import com.telmetor.baseframework.model.WXLoginModel;
import com.telmetor.baseframework.net.BFJSONRequest;
import com.telmetor.baseframework.net.HttpRequestLoader;
import com.telmetor.baseframework.utils.Constant;
import com.telmetor.baseframework.utils.Utils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信相关请求
 */
public class WxUtil {

    /**
     * 微信授权登录请求<p>
     *     1、向微信接口请求获取code</br>
     *     2、请求服务器做登录授权
     * @param mContext 上下文
     */
    public static void wxLoginRequest(Context mContext){
        //判断用户的微信客户端是否可用
        try {
            // A disabled WeChat package stops the request with a toast. A missing package only
            // logs the exception and falls through, and isWXAppInstalled below then decides.
            PackageManager pManager = mContext.getPackageManager();
            PackageInfo packageInfo = pManager.getPackageInfo("com.tencent.mm", 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            boolean enable = applicationInfo.enabled;//false 表示微信已被禁用
            if( !enable ){
                Utils.showToast(mContext, "您未安装最新版微信！");
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        req.openId = Constant.APP_ID; //用文档里面的wx_app_id
        // A new API object is created and registered on every call, just before the request is
        // sent.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constant.APP_ID, false);
        api.registerApp(Constant.APP_ID); //用文档里面的wx_app_id
        if (api.isWXAppInstalled()) {
            api.sendReq(req);
        } else {
            Utils.showToast(mContext, "您未安装最新版微信！");
        }
    }

    /**
     * 微信登录授权
     * @param mContext 上下文
     * @param code 微信端发送过来的code
     * @param listener 请求结果的监听
     */
    public static void doWechatLogin(Context mContext, String code, Response.Listener<WXLoginModel> listener){

        // Only the code and the method name go to the server, unlike the Weibo login, which sends
        // uid and token.
        HashMap<String,String> parameterMap = new HashMap<String,String>();
        parameterMap.put("code", code);
        parameterMap.put("method", "com.aube.ucenter.weixin.login");

        BFJSONRequest<WXLoginModel> jsonObjectRequest = new BFJSONRequest<WXLoginModel>(WXLoginModel.class,parameterMap,listener);

        HttpRequestLoader.getInstance(mContext).startCacheLoader("",jsonObjectRequest,true);
    }

}
