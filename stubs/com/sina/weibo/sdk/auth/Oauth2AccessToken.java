// Stand-in for the Weibo SDK, written for this project: it only hands requests to the Weibo
// app by Intent.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * A Weibo access token; the expires time is in milliseconds since the epoch.
 */
public class Oauth2AccessToken {

    private final String token;
    private final long expiresTime;
    private final String uid;

    public Oauth2AccessToken(String token, long expiresTime, String uid) {
        this.token = token;
        this.expiresTime = expiresTime;
        this.uid = uid;
    }

    /**
     * Reads the strings "uid", "access_token" and "expires_in" (seconds from now). A missing
     * "expires_in" gives expires time 0.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        String expiresIn = values.getString("expires_in");
        long expiresTime = TextUtils.isEmpty(expiresIn) ? 0
                : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        return new Oauth2AccessToken(values.getString("access_token"), expiresTime,
                values.getString("uid"));
    }

    /** True when the token is not blank and the expires time is in the future. */
    public boolean isSessionValid() {
        return token != null && token.trim().length() > 0
                && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
