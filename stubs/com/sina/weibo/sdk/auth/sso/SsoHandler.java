// Stand-in for the Weibo SDK, written for this project: it only hands requests to the Weibo
// app by Intent.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

/**
 * Sign-in through the Weibo app. The host Activity passes its onActivityResult to
 * authorizeCallBack.
 */
public class SsoHandler {

    /** Request code of the sign-in started by authorize. */
    public static final int REQUEST_CODE = 1001;

    private final Activity activity;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts Weibo for a result, or reports a WeiboException when it is not installed.
     */
    public void authorize(WeiboAuthListener listener) {
        // The Weibo SDK falls back to signing in through a web page at this point; this stub has
        // no such fallback.
        if (Utility.getWeiboPackageInfo(activity) == null) {
            listener.onWeiboException(new WeiboException("Weibo is not installed"));
            return;
        }
        this.listener = listener;
        activity.startActivityForResult(Utility.newWeiboIntent(), REQUEST_CODE);
    }

    /**
     * RESULT_OK gives onComplete with the result's extras (an empty Bundle when there are none);
     * any other result gives onCancel. Other request codes are ignored.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            Bundle values = data == null ? null : data.getExtras();
            listener.onComplete(values == null ? new Bundle() : values);
        } else {
            listener.onCancel();
        }
    }
}
