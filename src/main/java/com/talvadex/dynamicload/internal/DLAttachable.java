/*
 * Declares the methods a plugin calls on its host: binding to a plugin manager, events, login
 * checks and actions, sharing, blur views, launches for a result, and HTTP requests.
 */
package com.talvadex.dynamicload.internal;

import android.view.View;

import com.android.volley.Response;
import com.telmetor.baseframework.dynamicload.BlurViewDecorator;
import com.telmetor.baseframework.share.ShareModule;
import com.talvadex.dynamicload.DLPlugin;

import java.util.HashMap;

public interface DLAttachable {

    public void attach(DLPlugin that, DLPluginManager pluginManager);
    public void reportDLUmengEvent(String plugin, String action);
    /**
     * Declared to throw Exception, so callers must handle a failure to build the blur view.
     */
    public BlurViewDecorator getBlurView(boolean showAnim) throws Exception;
    public int startPluginActivityForResult(DLIntent mIntent, final int requestCode);
    public View getProxyRootView();
    /**
     * 宿主是否有登录
     * @return
     */
    public boolean isProxyUserLogin();
    public void doProxyUserLogin();
    public void proxyLoginByChannel(int type);
    public void doProxyShare(ShareModule module);
    public boolean isProxyWxInstalled();
    /**
     * The raw Class and Response.Listener types mean the response type is not checked at compile
     * time.
     */
    public void exeProxyHttpRequest(HashMap<String, String> paramsMap, Class clazz,
                                    String url, Response.Listener listener);
}
