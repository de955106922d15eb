// Stand-in for the Weibo SDK, written for this project: it only hands requests to the Weibo
// app by Intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.sina.weibo.sdk.utils.Utility;

public class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareAPI(context, appKey);
    }

    private static class WeiboShareAPI implements IWeiboShareAPI {
        private final Context context;
        private final String appKey;

        WeiboShareAPI(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public void registerApp() {
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return Utility.getWeiboPackageInfo(context) != null;
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            return getWeiboAppSupportAPI() > 0;
        }

        @Override
        public int getWeiboAppSupportAPI() {
            PackageInfo info = Utility.getWeiboPackageInfo(context);
            return info == null ? 0 : info.versionCode;
        }

        /**
         * Sends Intent.ACTION_SEND to com.sina.weibo with "appKey" and the request's fields as
         * extras.
         */
        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            if (!isWeiboAppInstalled()) {
                return false;
            }
            Bundle extras = new Bundle();
            extras.putString("appKey", appKey);
            request.toBundle(extras);
            Intent intent = Utility.newWeiboIntent();
            intent.putExtras(extras);
            try {
                activity.startActivity(intent);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }
    }
}
