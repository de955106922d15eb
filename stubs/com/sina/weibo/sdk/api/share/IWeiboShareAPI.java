// Stand-in for the Weibo SDK, written for this project: it only hands requests to the Weibo
// app by Intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/**
 * Sharing through the Weibo app.
 */
public interface IWeiboShareAPI {

    /** Nothing to register with the stand-in; the app key goes with each request. */
    void registerApp();

    /** True when the PackageManager knows com.sina.weibo. */
    boolean isWeiboAppInstalled();

    /** True when getWeiboAppSupportAPI() is above 0. */
    boolean isWeiboAppSupportAPI();

    /** The Weibo app's versionCode, or 0 when it is not installed. */
    int getWeiboAppSupportAPI();

    /** Starts Weibo with the request; false when it is not installed or cannot be started. */
    boolean sendRequest(Activity activity, BaseRequest request);
}
