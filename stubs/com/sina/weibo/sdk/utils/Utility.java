// Stand-in for the Weibo SDK, written for this project: it only hands requests to the Weibo
// app by Intent.
package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public class Utility {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private Utility() {
    }

    /** A random UUID string. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }

    /** The Weibo app's package info, or null when the PackageManager does not know it. */
    public static PackageInfo getWeiboPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** An Intent.ACTION_SEND Intent for the Weibo app. */
    public static Intent newWeiboIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        return intent;
    }
}
