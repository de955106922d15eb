/*
 * Checks that the QQ helper starts nothing while no QQ client is present. Once a QQ package is
 * registered with Robolectric's package manager, it expects a login intent and a share intent.
 * Those intents must carry the app id, the share module's title, summary, link and local image
 * path, and the app's own label.
 */
package com.telmetor.baseframework.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QQUtilTest {
    @Test
    public void loginAndShareReachQQ() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // The app id is a static field that the helper reads, so it must be set before getInstance
        // and login; the login intent is expected to carry it back as "qq1".
        QQUtil.APP_ID = "qq1";
        QQUtil qq = QQUtil.getInstance(act);
        qq.login(act);
        // With no QQ package installed, login must start no activity at all.
        assertNull(shadowOf(act).getNextStartedActivity());
        ShareUtilTest.install("com.tencent.mobileqq", 1, true);
        qq.login(act);
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", i.getPackage());
        assertEquals("login", i.getStringExtra("action"));
        assertEquals("all", i.getStringExtra("scope"));
        assertEquals("qq1", i.getStringExtra("appId"));
        ShareModule module = new ShareModule("T", "S", "http://share.example/p");
        module.imagePath = "/sdcard/p.jpg";
        qq.share(act, module);
        i = shadowOf(act).getNextStartedActivity();
        assertEquals("share", i.getStringExtra("action"));
        // The default of 0 in getIntExtra makes a missing req_type extra fail this check rather
        // than pass it.
        assertEquals(1, i.getIntExtra("req_type", 0));
        assertEquals("T", i.getStringExtra("title"));
        assertEquals("S", i.getStringExtra("summary"));
        assertEquals("http://share.example/p", i.getStringExtra("targetUrl"));
        assertEquals("/sdcard/p.jpg", i.getStringExtra("imageLocalUrl"));
        // The appName extra must equal the label that the package manager loads from this app's
        // application info.
        assertEquals(act.getApplicationInfo().loadLabel(act.getPackageManager()).toString(), i.getStringExtra("appName"));
    }
}
