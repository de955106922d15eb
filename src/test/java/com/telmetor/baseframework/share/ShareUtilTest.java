/*
 * Exercises the share dispatcher. Each test registers client packages with Robolectric's package
 * manager and builds a ShareModule with a channel and a WeChat type. It calls
 * ShareUtil.startShare, then runs the main looper until either an activity is started or a toast
 * appears. Results are read from intent extras such as scene, title, description, URLs and image
 * or thumbnail bytes. setUp binds ShareUtil to the same application context before every test. A
 * separate test covers the thumbnail scaling, file storing, view drawing and install check that
 * the share paths rely on.
 */
package com.telmetor.baseframework.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;

import testsupport.Loopback;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {
    private final Application ctx = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the given version code and enabled flag, so the code under test
     * sees that client as installed; registering the same name again replaces the earlier entry,
     * which the Weibo tests rely on to change versions mid-test.
     */
    static void install(String pkg, int versionCode, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.enabled = enabled;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The fixed seed 7 makes every call with the same size give the same pixels; random colours
     * compress poorly as JPEG, which makes the 30 KB limits checked below a real test.
     */
    static Bitmap noise(int w, int h) {
        Random random = new Random(7);
        int[] px = new int[w * h];
        // OR-ing with 0xff000000 makes every pixel fully opaque, while nextInt(0x1000000) fills
        // the 24 colour bits.
        for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | random.nextInt(0x1000000);
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Measures the bitmap as a quality-100 JPEG in memory; the thumbnail size limits are checked
     * against this figure.
     */
    static int jpegSize(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size();
    }

    @Before
    public void setUp() {
        ShareUtil.initContext(ctx);
    }

    /**
     * Returns the started intent, or null when the share ended with only a toast; Loopback.await
     * runs the main looper between checks, so work posted by startShare gets to run.
     */
    private Intent share(int channel, int type, String title, Bitmap bm, String path) throws Exception {
        ShareModule m = new ShareModule(title, "desc", "http://share.example/p");
        m.mShareChannel = channel;
        m.WeiXinTpye = type;
        m.imgBm = bm;
        m.imagePath = path;
        ShareUtil.startShare(ctx, m);
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        Loopback.await(() -> shadowOf(ctx).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        return shadowOf(ctx).getNextStartedActivity();
    }

    @Test
    public void webPageToWechatChat() throws Exception {
        install("com.tencent.mm", 1, true);
        // A 150-character title must come out cut to 100 characters, and the 300x300 bitmap must
        // become thumbData.
        Intent i = share(ShareType.WECHAT, ShareModule.TYPE_WEBPAGE, new String(new char[150]).replace('\0', 't'), noise(300, 300), null);
        assertEquals("com.tencent.mm", i.getPackage());
        // The WECHAT channel must map to scene 0, while TIMELINE below must map to scene 1.
        assertEquals(0, i.getIntExtra("scene", -1));
        assertEquals(100, i.getStringExtra("title").length());
        assertEquals("desc", i.getStringExtra("description"));
        assertEquals("http://share.example/p", i.getStringExtra("webpageUrl"));
        assertNotNull(i.getByteArrayExtra("thumbData"));
    }

    @Test
    public void timelineImageVideoThumbAndMissingImage() throws Exception {
        install("com.tencent.mm", 1, true);
        Intent i = share(ShareType.TIMELINE, ShareModule.TYPE_IMG, "t", noise(50, 50), null);
        assertEquals(1, i.getIntExtra("scene", -1));
        assertNotNull(i.getByteArrayExtra("imageData"));
        // For an image share the bitmap goes into imageData, and no separate thumbnail is sent.
        assertNull(i.getByteArrayExtra("thumbData"));

        // The video share takes its thumbnail from a JPEG file path rather than a bitmap, so one
        // is written into the cache directory first.
        File jpg = new File(ctx.getCacheDir(), "v.jpg");
        FileOutputStream out = new FileOutputStream(jpg);
        noise(120, 120).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        i = share(ShareType.TIMELINE, ShareModule.TYPE_VIDEO, "t", null, jpg.getPath());
        assertEquals(1, i.getIntExtra("scene", -1));
        assertEquals("http://share.example/p", i.getStringExtra("videoUrl"));
        assertNotNull(i.getByteArrayExtra("thumbData"));

        // An image share with neither a bitmap nor a path must be refused with a toast and start
        // nothing.
        assertNull(share(ShareType.WECHAT, ShareModule.TYPE_IMG, "t", null, null));
        assertEquals("请等待图片加载完毕", ShadowToast.getTextOfLatestToast());
        // Running the looper for another 200 ms shows that the refusal is the only toast in this
        // test and nothing follows it.
        Loopback.settle(200);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void rejectedShares() throws Exception {
        // With WeChat not installed, the share is refused before anything is built; each refusal
        // below adds one toast.
        assertNull(share(ShareType.WECHAT, ShareModule.TYPE_WEBPAGE, "t", null, null));
        assertEquals("要先安装微信才能分享哦！", ShadowToast.getTextOfLatestToast());
        ShareUtil.startShare(ctx, null);
        assertEquals("分享数据有误", ShadowToast.getTextOfLatestToast());
        ShareModule other = new ShareModule("t", "c", "u");
        // An unknown channel value must be refused with its own toast.
        other.mShareChannel = 9;
        ShareUtil.startShare(ctx, other);
        assertEquals("无效类型", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm", 1, true);
        // The return value is ignored because await inside share already ended on the earlier
        // toasts; the next line waits for the fourth toast, the failure caused by the null title.
        share(ShareType.WECHAT, ShareModule.TYPE_WEBPAGE, null, null, null);
        Loopback.await(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ctx).getNextStartedActivity());
    }

    @Test
    public void imageHelpers() throws Exception {
        Bitmap big = noise(600, 400);
        // From a 600x400 bitmap the thumbnail must be at most 200 on each side, wider than 100,
        // and no more than 30 KB as JPEG.
        Bitmap thumb = ShareUtil.parsePic(big);
        assertTrue(thumb.getWidth() <= 200 && thumb.getHeight() <= 200 && thumb.getWidth() > 100);
        assertTrue(jpegSize(thumb) <= 30 * 1024);

        // storeToFile writes under external storage, so the storage state is set to mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = ShareUtil.storeToFile(big);
        File dir = new File(Environment.getExternalStorageDirectory(), "apptemp");
        assertEquals(dir, new File(path).getParentFile());
        FileInputStream in = new FileInputStream(path);
        // The bytes 0xFF 0xD8 are the JPEG start-of-image marker, showing the stored file is a
        // JPEG.
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
        in.close();
        Bitmap fromPath = ShareUtil.parsePic(path);
        // The path overload must give a smaller thumbnail than the bitmap overload: at most 100 on
        // each side and wider than 50.
        assertTrue(fromPath.getWidth() <= 100 && fromPath.getHeight() <= 100 && fromPath.getWidth() > 50);
        assertTrue(jpegSize(fromPath) <= 30 * 1024);
        ShareUtil.clearCache();
        assertEquals(0, dir.listFiles().length);

        View view = new View(ctx);
        view.setBackgroundColor(Color.RED);
        // layout gives the view its 40x30 size; without it the view would have nothing to draw.
        view.layout(0, 0, 40, 30);
        Bitmap drawn = ShareUtil.compress(view, 40, 30);
        assertEquals(40, drawn.getWidth());
        assertEquals(30, drawn.getHeight());
        int px = drawn.getPixel(20, 15);
        // The centre pixel must be red, showing that the view's background was drawn into the
        // bitmap.
        assertTrue(Color.red(px) > 200 && Color.green(px) < 60);

        assertFalse(ShareUtil.isAppInstalled(ctx, "com.tencent.mm"));
        install("com.tencent.mm", 1, true);
        assertTrue(ShareUtil.isAppInstalled(ctx, "com.tencent.mm"));
    }
}
