/*
 * Keeps the logged-in member and the basic share details in static fields and mirrors them in the
 * ACache store, so they survive a restart. A non-null member is what counts as logged in; the
 * member getters return "" when nothing is loaded. restoreIntance reloads both from the cache and
 * must run before the getters reflect an earlier session. The save methods, logout and clearData
 * change the field and the cache together.
 */
package com.telmetor.baseframework.utils;

import android.content.Context;
import android.content.Intent;

import com.android.volley.cache.ACache;
import com.telmetor.baseframework.model.AppShare;
import com.telmetor.baseframework.model.MemberModel;
import com.telmetor.baseframework.model.ThemeModel;

public class UserUtil {

    /**
     * Shared by every caller in the process; null means logged out.
     */
    private static MemberModel memberModel;

    public static final String FEED_MEMBER = "FEED_MEMBER";
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
    public static final String LOGOUT = "LOGOUT";

    private static final String BASIC_SHARE_DETAIL = "BASIC_SHARE_DETAIL";
    private static ThemeModel mBasicData;

    public static boolean isUserLogin() {
        return (memberModel != null);
    }

    public static MemberModel getMember() {
        return memberModel;
    }

    public static String getMemberId() {
        if (memberModel == null) {
            return "";
        }
        return memberModel.memberId;
    }

    public static String getUserHead() {
        if (memberModel == null)
            return "";
        return memberModel.headPic;
    }

    public static String getUserName() {
        if (memberModel == null)
            return "";
        return memberModel.nickname;
    }

    public static String getMemberEncode() {
        if (memberModel == null) {
            return "";
        }
        return memberModel.memberToken;
    }

    public static void saveInstance(Context context) {
        if (memberModel == null) {
            return;
        }
        // Writes the current member only; with no member loaded nothing is stored, and an earlier
        // cached member is left as is.
        ACache.get(context).put(FEED_MEMBER, memberModel);
    }

    public static void saveInstance(Context context, MemberModel model) {
        if (model == null) {
            return;
        }
        memberModel = model;
        ACache.get(context).put(FEED_MEMBER, memberModel);
    }

    public static void restoreIntance(Context context) {
        ACache.CacheFeed cacheFeed = ACache.get(context).getAsObject(
                FEED_MEMBER);
        // A missing entry or one of another type leaves the current member unchanged.
        if (cacheFeed != null && cacheFeed.object != null
                && cacheFeed.object instanceof MemberModel) {
            memberModel = (MemberModel) cacheFeed.object;
        }
        restoreBasicShareDetails(context);
    }

    public static void logout(Context context) {
        memberModel = null;
        // Receivers of the LOGOUT broadcast run after memberModel is already null, so isUserLogin
        // is false for them.
        context.sendBroadcast(new Intent(LOGOUT));
        ACache.get(context).remove(FEED_MEMBER);
    }

    public static void clearData(Context context) {
        memberModel = null;
        // Clears the whole cache, including the share details entry, while mBasicData stays in
        // memory.
        ACache.get(context).clear();
    }

    public static void saveBasicShareDetails(Context context, ThemeModel data) {
        mBasicData = data;
        ACache.get(context).put(BASIC_SHARE_DETAIL, data);
    }

    private static void restoreBasicShareDetails(Context context) {
        ACache.CacheFeed cacheFeed = ACache.get(context).getAsObject(
                BASIC_SHARE_DETAIL);
        if (cacheFeed != null && cacheFeed.object != null
                && cacheFeed.object instanceof ThemeModel) {
            mBasicData = (ThemeModel) cacheFeed.object;
        }
    }

    /**
     * These getters read only the in-memory share details, so they return defaults until
     * saveBasicShareDetails or restoreIntance has loaded them.
     */
    public static String getFeedBackUrl() {
        if (mBasicData != null)
            return mBasicData.getFeedBackUrl();
        return "";
    }

    public static String getAboutMeUrl() {
        if (mBasicData != null)
            return mBasicData.getAboutMeUrl();
        return "";
    }

    public static AppShare getAppShare() {
        if (mBasicData != null)
            return mBasicData.getAppShare();
        return null;
    }
}
