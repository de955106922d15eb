/*
 * Drives ImageLoader against a loopback server that serves a 200 by 100 PNG and a 404. Every
 * listener callback is recorded in order into one events list, which the tests then index by
 * position. The loader's first-level cache is a ten-entry LruCache the tests can also seed or read
 * directly. The tests cover loading by URL with scaling and joined requests, loading with a
 * caller-built ImageRequest, SuperImageRequest file downloads, and the scaling and cache rules.
 * Each test stops the queue and the server afterwards.
 */
package com.android.volley.toolbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import testsupport.Loopback;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    final Loopback server = new Loopback();
    final RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    /**
     * LruCache counts each entry as one by default, so this holds ten bitmaps whatever their size.
     */
    final LruCache<String, Bitmap> lru = new LruCache<String, Bitmap>(10);
    /**
     * Forwards every ImageCache call to the shared lru, so tests can put or read bitmaps under the
     * loader's own cache keys.
     */
    final ImageLoader loader = new ImageLoader(queue, new ImageLoader.ImageCache() {
        public Bitmap getBitmap(String key) { return lru.get(key); }
        public void putBitmap(String key, Bitmap bitmap) { lru.put(key, bitmap); }
        public void clear() { lru.evictAll(); }
        public void releaseBitmap(String key) { lru.remove(key); }
    });
    /** What the listeners hear, in order: bitmaps, SuperImageObjects, errors ("error" for null). */
    final List<Object> events = new ArrayList<Object>();
    /**
     * Records the container's bitmap, which may be null, for each container response, and the
     * error for failures. The Object overload records nothing.
     */
    final ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
        public void onResponse(ImageLoader.ImageContainer c, boolean immediate) { events.add(c.getBitmap()); }
        public void onStart() { }
        public void onResponse(Object o) { }
        public void onErrorResponse(VolleyError e) { events.add(e); }
    };

    public ImageLoaderTest() throws Exception {
        // Robolectric's clock does not run by itself, so the batch goes out on the next idle.
        loader.setBatchedResponseDelay(0);
        // A 200 by 100 image, so a 50 by 50 bound yields 50 by 25 when the aspect ratio is kept.
        server.serve("/a.png", 200, png(200, 100));
        server.serve("/gone.png", 404, new byte[0]);
    }

    @After
    public void tearDown() {
        queue.stop();
        server.stop();
    }

    /**
     * Encodes a blank ARGB bitmap of the given size as PNG to give a real decodable body.
     * superImageDownload compares a saved file against a fresh call, which relies on equal sizes
     * encoding to equal bytes.
     */
    static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    <T> Response.Listener<T> recorder() {
        // Appends each response or error to events. A null error is stored as the string "error"
        // so it can still be asserted, as loadByOwnRequest does.
        return new Response.Listener<T>() {
            public void onStart() { }
            public void onResponse(T r) { events.add(r); }
            public void onErrorResponse(VolleyError e) { events.add(e == null ? "error" : e); }
        };
    }

    /**
     * Polls until at least n events exist. Waiting for at least n rather than exactly n means
     * extra late callbacks cannot stall it.
     */
    void awaitEvents(final int n) throws Exception {
        Loopback.await(new Callable<Boolean>() { public Boolean call() { return events.size() >= n; } });
    }

    Bitmap bitmap(int i) {
        return (Bitmap) events.get(i);
    }

    @Test
    public void loadByUrl() throws Exception {
        String url = server.url("/a.png");
        // The first get returns a container with no bitmap yet and tells the listener at once with
        // null. A second get for the same URL and size does the same, so two null events exist
        // before any reply.
        assertNull(loader.get(url, listener, 50, 50).getBitmap());
        loader.get(url, listener, 50, 50);
        assertEquals(2, events.size());
        assertNull(events.get(0));
        assertNull(events.get(1));
        // Both waiting listeners then get the same decoded bitmap, as events 2 and 3, from a
        // single server hit. This shows the second get joined the request already in flight.
        awaitEvents(4);
        assertSame(bitmap(2), bitmap(3));
        // A 200 by 100 image fitted into 50 by 50 with its ratio kept gives 50 by 25, decoded as
        // RGB_565.
        assertEquals(50, bitmap(2).getWidth());
        assertEquals(25, bitmap(2).getHeight());
        assertEquals(Bitmap.Config.RGB_565, bitmap(2).getConfig());
        assertEquals(1, server.hits("/a.png"));
        assertTrue(loader.isCached(url, 50, 50));
        assertSame(bitmap(2), loader.getCachedPic(url, 50, 50));
        // This is now a cache hit. The container already holds the bitmap, and the listener hears
        // it at once as event 4.
        assertSame(bitmap(2), loader.get(url, listener, 50, 50).getBitmap());
        assertSame(bitmap(2), events.get(4));

        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The tag equals the requested URL. The view first shows the default resource, then the
        // full 200-wide image, because 0, 0 means no bound.
        view.setTag(url);
        loader.get(url, view, android.R.drawable.ic_delete, 0, 0, false);
        assertEquals(android.R.drawable.ic_delete, shadowOf(view.getDrawable()).getCreatedFromResId());
        Loopback.await(new Callable<Boolean>() {
            public Boolean call() { return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 200; }
        });

        // The get fires an immediate null as event 5, then the 404 arrives as a VolleyError at
        // event 6.
        loader.get(server.url("/gone.png"), listener, 0, 0);
        awaitEvents(7);
        assertTrue(events.get(6) instanceof VolleyError);
    }

    @Test
    public void loadByOwnRequest() throws Exception {
        // A caller-built request is answered through its own recorder, which receives the unscaled
        // 200-wide bitmap.
        loader.get(new ImageRequest(server.url("/a.png"), this.<Bitmap>recorder(), 0, 0, Bitmap.Config.ARGB_8888));
        awaitEvents(1);
        assertEquals(200, bitmap(0).getWidth());
        // This failure reaches the recorder with a null error, which is stored as the string
        // "error".
        loader.get(new ImageRequest(server.url("/gone.png"), this.<Bitmap>recorder(), 0, 0, Bitmap.Config.ARGB_8888));
        awaitEvents(2);
        assertEquals("error", events.get(1));
    }

    @Test
    public void superImageDownload() throws Exception {
        // External storage must be mounted for the download to be written to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = server.url("/a.png");
        Response.Listener<SuperImageObject> recorder = recorder();
        // Downloads the image to the file that BasicNetwork.newImgFile names for this URL, then
        // answers with a SuperImageObject whose localPath is that file.
        queue.add(new SuperImageRequest(url, "preview", recorder));
        awaitEvents(1);
        File file = BasicNetwork.newImgFile(url);
        String path = file.getAbsolutePath();
        assertEquals(path, ((SuperImageObject) events.get(0)).localPath);
        assertArrayEquals(png(200, 100), Files.readAllBytes(file.toPath()));

        // Once the file exists, the loader answers synchronously and returns true, both for the
        // same URL and for the bare local path. Events 1 and 2 carry that path.
        assertTrue(loader.get(new SuperImageRequest(url, "preview", recorder)));
        assertTrue(loader.get(new SuperImageRequest(path, null, recorder)));
        assertEquals(path, ((SuperImageObject) events.get(1)).localPath);
        assertEquals(path, ((SuperImageObject) events.get(2)).localPath);
        assertTrue(loader.get(new SuperImageRequest("file://" + path, null, recorder)));
        assertEquals(path, ((SuperImageObject) events.get(3)).localPath);

        Bitmap preview = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        lru.put("preview", preview);
        // For a URL not yet fetched, a preview key that is present in the first-level cache makes
        // get return false and deliver the preview bitmap at once. The count of five shows nothing
        // else arrived synchronously.
        assertFalse(loader.get(new SuperImageRequest(server.url("/b.png"), "preview", recorder)));
        assertSame(preview, ((SuperImageObject) events.get(4)).bitmap);
        assertEquals(5, events.size());

        // With storage removed, the download cannot be saved, and the listener receives a
        // VolleyError.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        queue.add(new SuperImageRequest(url, null, recorder));
        awaitEvents(6);
        assertTrue(events.get(5) instanceof VolleyError);
    }

    /** One side bounded, no upscaling, a recycled L1 entry, onlyCache, and a view wanting another URL. */
    @Test
    public void scalingAndCacheRules() throws Exception {
        final String url = server.url("/a.png");
        Bitmap recycled = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        // A recycled bitmap stored under the 500 by 500 key is not served. The loader fetches
        // again, so three sizes cost three server hits.
        lru.put(ImageLoader.getCacheKey(url, 500, 500), recycled);
        // Each row gives the requested width and height, then the expected width and height.
        // Bounding only the width to 50 gives 50 by 25, and bounding only the height to 50 gives
        // 100 by 50. A 500 by 500 bound keeps 200 by 100, because the image is never enlarged.
        int[][] cases = {{50, 0, 50, 25}, {0, 50, 100, 50}, {500, 500, 200, 100}};
        for (int[] c : cases) {
            loader.get(url, listener, c[0], c[1]);
        }
        // Three immediate nulls plus three bitmaps make six events.
        awaitEvents(6);
        assertEquals(3, server.hits("/a.png"));
        for (int[] c : cases) {
            assertEquals(c[2], loader.getCachedPic(url, c[0], c[1]).getWidth());
            assertEquals(c[3], loader.getCachedPic(url, c[0], c[1]).getHeight());
        }

        server.serve("/c.png", 200, png(2, 2));
        // The trailing true asks for the cache only. With nothing cached, an immediate null
        // becomes event 6 and an error becomes event 7, and the server is never hit.
        loader.get(server.url("/c.png"), listener, 0, 0, true);
        awaitEvents(8);
        assertTrue(events.get(7) instanceof VolleyError);
        assertEquals(0, server.hits("/c.png"));

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The view's tag names another URL. After the bitmap is loaded and cached, the loader has
        // set neither the default resource nor the bitmap on the view. The settle gives any late
        // delivery time to happen before the check.
        view.setTag("http://other/");
        loader.get(url, view, android.R.drawable.ic_delete, 0, 0, false);
        Loopback.await(new Callable<Boolean>() { public Boolean call() { return loader.isCached(url, 0, 0); } });
        Loopback.settle(100);
        assertNull(view.getDrawable());
    }
}
