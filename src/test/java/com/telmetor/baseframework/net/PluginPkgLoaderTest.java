/*
 * Runs PluginPkgLoader downloads against a loopback server. Each result or error is recorded into
 * got, and each progress fraction into progress. setUp stops and releases any instance left from
 * earlier tests before taking a new one, and tearDown does the same, so every test works with a
 * fresh loader. The tests cover where the file lands, progress ordering, a 404, and cancelling.
 */
package com.telmetor.baseframework.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testsupport.Loopback;

@RunWith(RobolectricTestRunner.class)
public class PluginPkgLoaderTest {
    /**
     * The file name the loader writes for p.apk under Robolectric's default application.
     */
    private static final String NAME = "org_robolectric_default_p.apk";
    private final List<Float> progress = new ArrayList<Float>();
    private final List<Object> got = new ArrayList<Object>();
    private Context ctx;
    private Loopback server;
    private PluginPkgLoader loader;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        server = new Loopback();
        PluginPkgLoader.getInstance(ctx).stop();
        PluginPkgLoader.getInstance(ctx).release();
        loader = PluginPkgLoader.getInstance(ctx);
    }

    @After
    public void tearDown() {
        loader.stop();
        loader.release();
        server.stop();
    }

    private void start(String path, boolean sd) {
        got.clear();
        progress.clear();
        // The sd flag asks for external storage, and the final callback receives progress
        // fractions.
        loader.startPluginLoader(server.url(path), "p.apk", sd, new Response.Listener<String>() {
            public void onStart() { }
            public void onResponse(String r) { got.add(r); }
            public void onErrorResponse(VolleyError e) { got.add(e); }
        }, p -> progress.add(p));
    }

    private Object download(String path, boolean sd) throws Exception {
        start(path, sd);
        // Waits for the first callback. got.get(0) is then either the saved path or the error.
        Loopback.await(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void downloadsWithProgressToSdCardOrFilesDir() throws Exception {
        // 100000 bytes, enough for several progress reports. The varying byte pattern lets the
        // saved file be compared exactly.
        byte[] body = new byte[100000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        server.serve("/p", 200, body);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = (String) download("/p", true);
        assertEquals(new File(Environment.getExternalStorageDirectory(), NAME).getAbsolutePath(), path);
        assertArrayEquals(body, Files.readAllBytes(new File(path).toPath()));
        // Progress must arrive more than once, rise strictly and finish at exactly 1.
        assertTrue(progress.size() > 1);
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) > progress.get(i - 1));
        }
        assertEquals(1f, progress.get(progress.size() - 1), 0f);

        String inFiles = new File(ctx.getFilesDir(), NAME).getAbsolutePath();
        // Without the sd flag, or with external storage removed, the file goes to the app's files
        // directory.
        assertEquals(inFiles, download("/p", false));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(inFiles, download("/p", true));
        assertArrayEquals(body, Files.readAllBytes(new File(inFiles).toPath()));
    }

    @Test
    public void notFoundFailsAndCancelledHearsNothing() throws Exception {
        server.serve("/gone", 404, "no".getBytes());
        // A 404 fails, and the status is kept in networkResponse.
        assertEquals(404, ((VolleyError) download("/gone", false)).networkResponse.statusCode);
        server.serve("/p", 200, "data".getBytes());
        start("/p", false);
        // Cancelling right after start must suppress both progress and result. The settle gives
        // any stray callback time to show up.
        loader.cancelAllRequest();
        Loopback.settle(300);
        assertTrue(got.isEmpty() && progress.isEmpty());
    }
}
