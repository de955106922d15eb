/*
 * Saves, loads and erases one Weibo token as uid, token and expiry in a private preferences file.
 * All methods are static and share that file by name.
 */
package com.telmetor.baseframework.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in private SharedPreferences.
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "weibo_access_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    /** The expires time in milliseconds, not the seconds Weibo sends. */
    private static final String KEY_EXPIRES_IN = "expires_in";

    private AccessTokenKeeper() {
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // commit writes synchronously, so the values are stored before this returns.
        getPreferences(context).edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_IN, token.getExpiresTime())
                .commit();
    }

    /**
     * Returns null when no token is kept.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = getPreferences(context);
        // The token key alone decides; a missing uid comes back null and a missing expiry as 0.
        if (!pref.contains(KEY_ACCESS_TOKEN)) {
            return null;
        }
        return new Oauth2AccessToken(pref.getString(KEY_ACCESS_TOKEN, null),
                pref.getLong(KEY_EXPIRES_IN, 0), pref.getString(KEY_UID, null));
    }

    public static void clear(Context context) {
        // Clears every key in this preferences file, not only these three.
        getPreferences(context).edit().clear().commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
