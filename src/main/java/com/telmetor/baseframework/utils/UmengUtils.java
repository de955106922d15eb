/*
 * Holds event id constants and sends them to Umeng analytics through MobclickAgent, with an
 * optional label value. Each report catches any Exception from the analytics call and prints its
 * stack trace, so it does not reach the caller. appendLabels joins several labels into one
 * comma-separated value for the label argument.
 */
package com.telmetor.baseframework.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengUtils {

    /**
     * Event ids passed as eventId; each value equals its constant's name.
     */
    public static final String EVENT_SWITCH_VIDEO_IN_MIDDLE_SCREEN = "EVENT_SWITCH_VIDEO_IN_MIDDLE_SCREEN";
    public static final String EVENT_SWITCH_VIDEO_IN_FULL_SCREEN = "EVENT_SWITCH_VIDEO_IN_FULL_SCREEN";

    public static final String DRAG_VIDEO_TO_MIDDLE = "DRAG_VIDEO_TO_MIDDLE";
    public static final String TO_FULL_SCREEN = "TO_FULL_SCREEN";
    public static final String TO_VOTE = "TO_VOTE";
    public static final String TO_QA = "TO_QA";
    public static final String TO_PK = "TO_PK";
    public static final String SHOW_VOTE = "SHOW_VOTE";
    public static final String SHOW_QA = "SHOW_QA";
    public static final String SHOW_PK = "SHOW_PK";
    public static final String SHOW_MULTIVIDEO = "SHOW_MULTIVIDEO";
    public static final String TO_VIDEO_SETTING = "TO_VIDEO_SETTING";
    public static final String TO_PROCEED_OR_RECEDE_BY_GESTURE = "TO_PROCEED_OR_RECEDE_BY_GESTURE";
    public static final String TO_PROCEED_OR_RECEDE_BY_SEEKBAR = "TO_PROCEED_OR_RECEDE_BY_SEEKBAR";
    public static final String LOGIN_BEFORE_DANMU = "LOGIN_BEFORE_DANMU";
    public static final String SEND_DANMU = "SEND_DANMU";
    public static final String CLICK_GOODS = "CLICK_GOODS";
    public static final String ADD_TO_CART = "ADD_TO_CART";
    public static final String CLICK_CART = "CLICK_CART";
    public static final String SHARE_VIA_WEIBO = "SHARE_VIA_WEIBO";
    public static final String OPEN_APP = "OPEN_APP";
    public static final String PLUGIN_UPDATE = "PLUGIN_UPDATE";



    public static final String FROM_HOME_TO_VIDEO = "FROM_HOME_TO_VIDEO";
    public static final String TO_CHARACTER = "TO_CHARACTER";
    public static final String SEE_CHARACTER_DESC = "SEE_CHARACTER_DESC";
    public static final String FROM_CHARACTER_TO_VIDEO = "FROM_CHARACTER_TO_VIDEO";
    public static final String MULTIVIDEO_FREEZE = "MULTIVIDEO_FREEZE";

    public static void reportUmengEvent(Context context, String eventId, String value) {
        try {
            // When StringUtils.isBlank holds for value, the event is sent without a label instead
            // of with an empty one.
            if (StringUtils.isBlank(value)) {
                MobclickAgent.onEvent(context, eventId);
            } else {
                MobclickAgent.onEvent(context, eventId, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportUmengEvent(Context context, String eventId) {
        try {
            MobclickAgent.onEvent(context, eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins with commas and no trailing comma: ("a", "b", "c") gives "a,b,c"; null or no arguments
     * give "", and a null element is written as "null".
     */
    public static String appendLabels(String... value) {
        if (value == null || value.length == 0)
            return "";
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < value.length; i++) {
            sb.append(value[i]);
            if (i != (value.length - 1))
                sb.append(",");
        }

        return new String(sb);
    }
}
