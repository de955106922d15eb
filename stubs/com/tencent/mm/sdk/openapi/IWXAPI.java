// Stand-in for the WeChat open SDK, written for this project: it only hands requests to the
// WeChat app by Intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.BaseReq;

/**
 * Entry point for requests to WeChat.
 */
public interface IWXAPI {

    /** Sets the app id sent with every request. */
    void registerApp(String appId);

    /** True when the PackageManager knows com.tencent.mm. */
    boolean isWXAppInstalled();

    /** Starts WeChat with the request; false when it is not installed or cannot be started. */
    boolean sendReq(BaseReq req);
}
