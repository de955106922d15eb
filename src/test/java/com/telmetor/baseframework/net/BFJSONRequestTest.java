/*
 * Sends BFJSONRequest through a stub router configured with key k1, and through loopback servers.
 * The tests check signed login, router error codes, network and parse failures, and plain document
 * fetches. setUp starts the stub, points OpenApi at it, sets Constant.PRIVATE_KEY to the same key
 * and clears stored user data, so each test starts with no member and with matching keys. Rec
 * captures an answer or an error, and send wraps adding one request and waiting for its answer.
 */
package com.telmetor.baseframework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.telmetor.baseframework.model.BaseModel;
import com.telmetor.baseframework.model.ThemeModel;
import com.telmetor.baseframework.model.WXLoginModel;
import com.telmetor.baseframework.utils.Constant;
import com.telmetor.baseframework.utils.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;

import router.OpenApiRouterStub;
import testsupport.Loopback;

@RunWith(RobolectricTestRunner.class)
public class BFJSONRequestTest {
    /** Records the first answer or error. */
    public static class Rec<T> implements Response.Listener<T> {
        /**
         * Volatile, so await's polling sees a write made on another thread.
         */
        public volatile Object got;
        public void onStart() { }
        public void onResponse(T r) { got = r; }
        public void onErrorResponse(VolleyError e) { got = e; }
        /**
         * Returns once got is set, so it yields whichever answer or error arrived first.
         */
        public Object await() throws Exception {
            Loopback.await(() -> got != null);
            return got;
        }
    }

    private final Application ctx = RuntimeEnvironment.getApplication();
    private final OpenApiRouterStub stub = new OpenApiRouterStub("k1");

    @Before
    public void setUp() throws Exception {
        stub.start(0);
        OpenApi.setRouter(stub.url());
        Constant.PRIVATE_KEY = "k1";
        UserUtil.clearData(ctx);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> m = new HashMap<String, String>();
        // Pairs consecutive arguments as key and value. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static <T extends BaseModel> Object send(RequestQueue q, Class<T> clz, HashMap<String, String> p) throws Exception {
        Rec<T> rec = new Rec<T>();
        q.add(new BFJSONRequest<T>(clz, p, rec));
        return rec.await();
    }

    @Test
    public void weixinLoginThroughLoader() throws Exception {
        HashMap<String, String> p = params("method", OpenApi.WX_LOGIN, "code", "c1");
        Rec<WXLoginModel> rec = new Rec<WXLoginModel>();
        // Goes through the shared HttpRequestLoader. After the reply, the caller's own params map
        // holds the common fields and the signing fields asserted below, so the request adds them
        // to the map it was given.
        HttpRequestLoader.getInstance(ctx).startCacheLoader("t", new BFJSONRequest<WXLoginModel>(WXLoginModel.class, p, rec), true);
        WXLoginModel m = (WXLoginModel) rec.await();
        assertTrue(m.success());
        // The member id comes back built from the login code c1.
        assertEquals("wx_c1", m.data.memberId);
        // The built-in online router address stays https even though these requests go to the
        // stub.
        assertTrue(OpenApi.ROUTER_ONLINE.startsWith("https://"));
        assertFalse(m.data.memberToken.isEmpty());
        assertTrue(p.keySet().containsAll(Arrays.asList("appSource", "osType", "osVersion", "v", "appVersion",
                "deviceid", "mobileType", "imei", "memberId", "memberToken", "appkey", "format", "sign", "signmethod")));
    }

    @Test
    public void routerCodesAndKickOutBroadcast() throws Exception {
        RequestQueue q = Volley.newRequestQueue(ctx);
        // Praising with no stored member gets code 6100 from the router. That answer leads to a
        // MEMBERENCODE_ILLEGAL broadcast.
        BaseModel m = (BaseModel) send(q, BaseModel.class, params("method", OpenApi.DO_PRAISE, "relatedId", "1"));
        assertEquals("6100", m.code);
        assertEquals("MEMBERENCODE_ILLEGAL", shadowOf(ctx).getBroadcastIntents().get(0).getAction());
        // With a key that no longer matches the stub's, the login fails, and the broadcast count
        // stays at one.
        Constant.PRIVATE_KEY = "other";
        m = (BaseModel) send(q, BaseModel.class, params("method", OpenApi.WX_LOGIN, "code", "c1"));
        assertFalse(m.success());
        assertEquals(1, shadowOf(ctx).getBroadcastIntents().size());
    }

    @Test
    public void networkAndParseErrors() throws Exception {
        RequestQueue q = Volley.newRequestQueue(ctx);
        // A host that cannot resolve gives a VolleyError whose message is the request's fixed
        // connection-failure text.
        OpenApi.setRouter("http://no-such-host.invalid/router");
        assertEquals("无法连接网络", ((VolleyError) send(q, BaseModel.class, params("method", OpenApi.WX_LOGIN))).getMessage());
        Loopback lb = new Loopback();
        // A 200 response with an HTML body cannot be read as the model, so the listener gets a
        // ParseError.
        lb.serve("/router", 200, "<html>busy</html>".getBytes());
        OpenApi.setRouter(lb.url("/router"));
        assertTrue(send(q, BaseModel.class, params("method", OpenApi.WX_LOGIN)) instanceof ParseError);
        lb.stop();
    }

    @Test
    public void getThemeDocument() throws Exception {
        Loopback lb = new Loopback();
        lb.serve("/theme.json", 200, "{\"code\":\"0000\",\"data\":{\"feedbackUrl\":\"http://f\",\"appShare\":{\"title\":\"T\"}}}".getBytes(),
                "Content-Type", "application/json; charset=UTF-8");
        Rec<ThemeModel> rec = new Rec<ThemeModel>();
        // The URL constructor fetches this document directly instead of going through the router
        // method parameter.
        HttpRequestLoader.getInstance(ctx).startCacheLoader("t", new BFJSONRequest<ThemeModel>(lb.url("/theme.json"), ThemeModel.class, rec), false);
        ThemeModel m = (ThemeModel) rec.await();
        assertEquals("http://f", m.getFeedBackUrl());
        assertEquals("T", m.getAppShare().title);
        lb.stop();
    }
}
