// Stand-in for the WeChat open SDK, written for this project: it only hands requests to the
// WeChat app by Intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.BaseReq;

public class WXAPIFactory {

    /** Package name of the WeChat app. */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    /**
     * The last argument is accepted for the callers' sake and not used.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context, appId);
    }

    private static class WXApi implements IWXAPI {
        private final Context context;
        private String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public void registerApp(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean isWXAppInstalled() {
            // This only checks that the package exists; the WeChat SDK also verifies WeChat's
            // signature when it is created with checkSignature true.
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Sends Intent.ACTION_SEND to com.tencent.mm as a new task, with "appId" and the
         * request's fields as extras.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            // Unlike the WeChat SDK, which returns false when req.checkArgs() fails, this stub
            // checks none of the request's fields before sending it.
            if (!isWXAppInstalled()) {
                return false;
            }
            Bundle extras = new Bundle();
            extras.putString("appId", appId);
            req.toBundle(extras);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(WECHAT_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(extras);
            try {
                context.startActivity(intent);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }
    }
}
