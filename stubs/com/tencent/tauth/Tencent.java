// Stand-in for the QQ open SDK, written for this project: it only hands requests to the QQ app
// by Intent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * QQ sign-in and sharing. Each call sends Intent.ACTION_SEND to com.tencent.mobileqq with the
 * extras "appId" and "action", or reports a UiError when QQ is not installed.
 */
public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** The context is accepted for the callers' sake and not used. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Action "login", with the extra "scope". */
    public void login(Activity activity, String scope, IUiListener listener) {
        Bundle extras = new Bundle();
        extras.putString("scope", scope);
        start(activity, "login", extras, listener);
    }

    /** Action "share", with the params as extras. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        start(activity, "share", params, listener);
    }

    /**
     * Here the listener only ever gets onError; the QQ SDK reports a finished login or share to it
     * through onComplete or onCancel.
     */
    private void start(Activity activity, String action, Bundle extras, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(extras);
        intent.putExtra("appId", appId);
        intent.putExtra("action", action);
        activity.startActivity(intent);
    }
}
