/*
 * Tests that the signed-in member and the basic share details survive a restart. saveAndRestart
 * writes both and clears the static in-memory copies, and restoreIntance must then read them back
 * from storage. The restored member id and token must be added to request parameters by
 * ParamParser. logout must broadcast LOGOUT after the member is already cleared, and clearData
 * must remove both the member and the share details.
 */
package com.telmetor.baseframework.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.telmetor.baseframework.model.AppShare;
import com.telmetor.baseframework.model.MemberModel;
import com.telmetor.baseframework.model.ThemeData;
import com.telmetor.baseframework.model.ThemeModel;
import com.telmetor.baseframework.net.ParamParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserUtilTest {
    private final Application ctx = RuntimeEnvironment.getApplication();

    /** Saves a member and share details, then drops the in-memory copies as a new process would. */
    private void saveAndRestart() throws Exception {
        MemberModel m = new MemberModel();
        m.memberId = "m1";
        m.memberToken = "t1";
        ThemeModel theme = new ThemeModel();
        theme.data = new ThemeData();
        theme.data.feedbackUrl = "http://fb.example";
        theme.data.aboutmeUrl = "http://about.example";
        theme.data.appShare = new AppShare();
        theme.data.appShare.title = "share";
        UserUtil.saveInstance(ctx, m);
        UserUtil.saveBasicShareDetails(ctx, theme);
        // Both fields must be cleared; if either kept its value, the getters could answer from
        // memory and hide a failed restore.
        for (String name : new String[] {"memberModel", "mBasicData"}) {
            Field f = UserUtil.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        // With the in-memory copy gone, the user reads as logged out until restoreIntance runs.
        assertFalse(UserUtil.isUserLogin());
    }

    @Test
    public void sessionSurvivesRestartAndSignsRequests() throws Exception {
        saveAndRestart();
        UserUtil.restoreIntance(ctx);
        assertEquals("m1", UserUtil.getMemberId());
        assertEquals("http://fb.example", UserUtil.getFeedBackUrl());
        assertEquals("http://about.example", UserUtil.getAboutMeUrl());
        assertEquals("share", UserUtil.getAppShare().title);
        HashMap<String, String> p = ParamParser.ParserParamsAPI(new HashMap<String, String>());
        assertEquals("m1", p.get("memberId"));
        assertEquals("t1", p.get("memberToken"));
    }

    @Test
    public void logoutAndClearData() throws Exception {
        final List<String> seen = new ArrayList<String>();
        ctx.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { seen.add(UserUtil.getMemberId()); }
        }, new IntentFilter(UserUtil.LOGOUT), Context.RECEIVER_EXPORTED);
        saveAndRestart();
        UserUtil.restoreIntance(ctx);
        UserUtil.logout(ctx);
        // The broadcast is delivered through the paused main looper, so the looper is run before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, seen.size());
        // The receiver sees an empty member id, so logout clears the member before the broadcast
        // arrives.
        assertEquals("", seen.get(0));
        // Restoring again must not bring the member back, so logout also cleared storage.
        UserUtil.restoreIntance(ctx);
        assertFalse(UserUtil.isUserLogin());

        saveAndRestart();
        UserUtil.clearData(ctx);
        UserUtil.restoreIntance(ctx);
        assertFalse(UserUtil.isUserLogin());
        // Once the share details are cleared, the feedback URL must read as empty.
        assertEquals("", UserUtil.getFeedBackUrl());
    }
}
