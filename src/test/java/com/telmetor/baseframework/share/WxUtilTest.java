/*
 * Tests the WeChat login helper. wxLoginRequest must start an intent to the WeChat package with
 * the user-info scope, a fixed state and the configured app id. It must show a toast instead when
 * WeChat is missing or disabled. doWechatLogin must trade a code for a WXLoginModel through the
 * router. Each test gets a new router with its key and a set Constant.APP_ID, and the router is
 * stopped afterwards.
 */
package com.telmetor.baseframework.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmetor.baseframework.model.WXLoginModel;
import com.telmetor.baseframework.net.OpenApi;
import com.telmetor.baseframework.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import router.OpenApiRouterStub;
import testsupport.Loopback;

@RunWith(RobolectricTestRunner.class)
public class WxUtilTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    OpenApiRouterStub router;

    /** Collects the responses and errors of a login. */
    static Response.Listener<WXLoginModel> into(final List<Object> out) {
        // Responses and errors go into the same list, so a caller waits for the list to become
        // non-empty and then checks the type of the first entry.
        return new Response.Listener<WXLoginModel>() {
            public void onStart() {}
            public void onResponse(WXLoginModel r) { out.add(r); }
            public void onErrorResponse(VolleyError e) { out.add(e); }
        };
    }

    @Before
    public void startRouter() throws Exception {
        router = Loopback.router("key1");
        // The login intent is expected to carry this value as its openId extra.
        Constant.APP_ID = "wxapp";
    }

    @After
    public void stopRouter() {
        router.stop();
    }

    @Test
    public void wechatLogin() throws Exception {
        ShareUtilTest.install("com.tencent.mm", 1, true);
        WxUtil.wxLoginRequest(ctx);
        Intent i = shadowOf(ctx).getNextStartedActivity();
        assertEquals("com.tencent.mm", i.getPackage());
        assertEquals("snsapi_userinfo", i.getStringExtra("scope"));
        assertEquals("none", i.getStringExtra("state"));
        assertEquals("wxapp", i.getStringExtra("openId"));

        final List<Object> got = new ArrayList<Object>();
        // The code must come back as member id "wx_" plus the code, after exactly one WX_LOGIN
        // request.
        WxUtil.doWechatLogin(ctx, "code9", into(got));
        Loopback.await(() -> !got.isEmpty());
        assertEquals("wx_code9", ((WXLoginModel) got.get(0)).data.memberId);
        assertEquals(1, router.requestCount(OpenApi.WX_LOGIN));
    }

    @Test
    public void wechatAbsentOrDisabled() throws Exception {
        WxUtil.wxLoginRequest(ctx);
        assertEquals("您未安装最新版微信！", ShadowToast.getTextOfLatestToast());
        // A disabled WeChat package counts as missing: the same toast appears a second time and no
        // activity starts.
        ShareUtilTest.install("com.tencent.mm", 1, false);
        WxUtil.wxLoginRequest(ctx);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("您未安装最新版微信！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ctx).getNextStartedActivity());
    }
}
