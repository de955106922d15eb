/*
 * Tests the Weibo helper in four areas: SSO login through the SDK's SsoHandler, the saved access
 * token, the expiry check that logs the user out, and sharing to a Weibo client whose version code
 * decides what the intent carries. Login runs against the router started by Loopback.router. The
 * result is collected through WxUtilTest.into. setUp clears the private singleton so that each
 * test's helper is bound to a fresh Activity, and started intents are read from that Activity's
 * shadow. Analytics are checked with UmengUtilsTest.events.
 */
package com.telmetor.baseframework.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.telmetor.baseframework.utils.UmengUtilsTest.events;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.telmetor.baseframework.model.MemberModel;
import com.telmetor.baseframework.model.WXLoginModel;
import com.telmetor.baseframework.net.OpenApi;
import com.telmetor.baseframework.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import router.OpenApiRouterStub;
import testsupport.Loopback;

@RunWith(RobolectricTestRunner.class)
public class WeiboUtilTest {
    Activity act;
    WeiboUtil weibo;

    @Before
    public void setUp() throws Exception {
        // The singleton keeps the Activity of an earlier test; build it for this one.
        Field f = WeiboUtil.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        // The target is null because mInstance is a static field.
        f.set(null, null);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        weibo = WeiboUtil.getInstance(act);
    }

    /**
     * Takes the next intent started from this test's Activity, or null if there is none.
     */
    private Intent sent() { return shadowOf(act).getNextStartedActivity(); }

    @Test
    public void weiboLogin() throws Exception {
        OpenApiRouterStub router = Loopback.router("key1");
        ShareUtilTest.install("com.sina.weibo", 1, true);
        SsoHandler sso = new SsoHandler(act);
        List<Object> got = new ArrayList<Object>();
        weibo.authorize(act, sso, WxUtilTest.into(got));
        // authorize must start the SSO activity for a result, using the SDK's request code.
        assertEquals(SsoHandler.REQUEST_CODE, shadowOf(act).getNextStartedActivityForResult().requestCode);
        // A result carrying uid, token and expiry completes SSO; the token must then be saved, and
        // a single WEIBO_LOGIN request must give member id "wb_u7".
        sso.authorizeCallBack(SsoHandler.REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra("uid", "u7").putExtra("access_token", "tok").putExtra("expires_in", "3600"));
        assertEquals("tok", AccessTokenKeeper.readAccessToken(act).getToken());
        Loopback.await(() -> !got.isEmpty());
        assertEquals("wb_u7", ((WXLoginModel) got.get(0)).data.memberId);
        assertEquals(1, router.requestCount(OpenApi.WEIBO_LOGIN));
        // logout must remove the saved token.
        weibo.logout(act);
        assertNull(AccessTokenKeeper.readAccessToken(act));
        router.stop();
    }

    @Test
    public void weiboLoginFailures() throws Exception {
        // Without a Weibo client, authorize must fail at once with a toast.
        weibo.authorize(act, new SsoHandler(act), WxUtilTest.into(null));
        assertEquals("微博登陆异常", ShadowToast.getTextOfLatestToast());
        ShareUtilTest.install("com.sina.weibo", 1, true);
        SsoHandler sso = new SsoHandler(act);
        weibo.authorize(act, sso, WxUtilTest.into(null));
        // A cancelled result shows the second toast.
        sso.authorizeCallBack(SsoHandler.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        // A result with a uid but no token must save nothing and repeat the error toast, for three
        // toasts in all.
        sso.authorizeCallBack(SsoHandler.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("uid", "u7"));
        assertNull(AccessTokenKeeper.readAccessToken(act));
        assertEquals("微博登陆异常", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void expiredTokenClearsUserNoneKeptDoesNot() {
        MemberModel m = new MemberModel();
        m.memberId = "m1";
        UserUtil.saveInstance(act, m);
        // With no token kept, the check must leave the logged-in user alone.
        WeiboUtil.checkAccessToken(act);
        assertTrue(UserUtil.isUserLogin());
        // A kept token that the check treats as expired must log the user out.
        AccessTokenKeeper.writeAccessToken(act, new Oauth2AccessToken("tok", 1000, "u7"));
        WeiboUtil.checkAccessToken(act);
        assertFalse(UserUtil.isUserLogin());
    }

    @Test
    public void shareWebPageToWeibo() {
        // At version code 10351 a web-page share must carry both a mediaObject bundle and a
        // separate textObject.
        ShareUtilTest.install("com.sina.weibo", 10351, true);
        ShareModule m = new ShareModule("Title", "Text", "http://share.example/p");
        m.mShareChannel = ShareType.WEIBO;
        ShareUtil.startShare(act, m);
        Intent i = sent();
        Bundle page = i.getBundleExtra("mediaObject");
        assertEquals("WebpageObject", page.getString("type"));
        assertEquals("Title", page.getString("title"));
        assertEquals("Text", page.getString("description"));
        assertEquals("http://share.example/p", page.getString("actionUrl"));
        assertEquals("Text", i.getBundleExtra("textObject").getString("text"));
        assertEquals("[event: SHARE_VIA_WEIBO, label: url]", events());
    }

    @Test
    public void weiboVersionsAndMissingClient() {
        Bitmap bm = ShareUtilTest.noise(20, 20);
        weibo.startShareImg(act, bm, "c");
        assertEquals("您还没有安装微博!", ShadowToast.getTextOfLatestToast());
        // Version code 0 must be refused as unsupported, and no intent may be started.
        ShareUtilTest.install("com.sina.weibo", 0, true);
        weibo.startShareImg(act, bm, "c");
        assertEquals("微博版本不支持", ShadowToast.getTextOfLatestToast());
        assertNull(sent());

        // At 10350 a path share must put the path in mediaObject and send no textObject.
        ShareUtilTest.install("com.sina.weibo", 10350, true);
        weibo.startShareImg(act, "/sdcard/a.jpg", "c");
        Intent i = sent();
        assertNull(i.getBundleExtra("textObject"));
        assertEquals("/sdcard/a.jpg", i.getBundleExtra("mediaObject").getString("imagePath"));

        // At 10351 the bitmap is sent as imageData, with the text in its own textObject.
        ShareUtilTest.install("com.sina.weibo", 10351, true);
        weibo.startShareImg(act, bm, "c");
        i = sent();
        assertNotNull(i.getBundleExtra("imageObject").getByteArray("imageData"));
        assertEquals("c", i.getBundleExtra("textObject").getString("text"));
        // A video share sends a VideoObject whose actionUrl is the URL, with the title as the
        // text.
        weibo.startShareVideo(act, "V", "http://v.example", bm);
        i = sent();
        assertEquals("VideoObject", i.getBundleExtra("mediaObject").getString("type"));
        assertEquals("http://v.example", i.getBundleExtra("mediaObject").getString("actionUrl"));
        assertEquals("V", i.getBundleExtra("textObject").getString("text"));
        // Only the three shares that were sent log events, and the two refused ones log none; both
        // image shares are labelled img.
        assertEquals("[event: SHARE_VIA_WEIBO, label: img, event: SHARE_VIA_WEIBO, label: img, "
                + "event: SHARE_VIA_WEIBO, label: video]", events());
    }
}
