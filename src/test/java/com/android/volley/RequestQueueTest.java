/*
 * Runs a real Volley queue against a local Loopback HTTP server under Robolectric and checks
 * delivery, cancellation, stop and start, caching, error mapping, form posting with gzip, and
 * timeout retries. Each test builds Req objects that record callbacks into a list and waits for
 * two events, a start and a result. A fresh server and queue per test, both stopped afterwards,
 * keep hit counts and cache state from leaking between tests.
 */
package com.android.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import testsupport.Loopback;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
    private Loopback server;
    private RequestQueue queue;

    /**
     * Acts as its own listener and records callbacks in order, so a test sees "start" first and
     * then either the response text or the VolleyError.
     */
    static class Req extends Request<String> implements Response.Listener<String> {
        final List<Object> ev = new ArrayList<Object>();
        boolean offMain;
        Map<String, String> params;

        Req(int method, String url) {
            super(method, url, null);
            // Set after super, because the constructor call cannot pass this as the listener.
            mListener = this;
        }

        private void log(Object o) {
            // Sticky flag: once any callback runs off the main looper it stays true.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            ev.add(o);
        }
        public void onStart() { log("start"); }
        public void onResponse(String r) { log(r); }
        public void onErrorResponse(VolleyError e) { log(e); }

        @Override protected Map<String, String> getParams() { return params; }
        @Override public Map<String, String> getHeaders() { return Collections.singletonMap("X-A", "b"); }
        @Override protected Response<String> parseNetworkResponse(NetworkResponse r) {
            // Keeps HttpHeaderParser's cache entry, so max-age responses are stored.
            return Response.success(new String(r.data, StandardCharsets.UTF_8), HttpHeaderParser.parseCacheHeaders(r));
        }
        @Override public void deliverResponse(String s) { mListener.onResponse(s); }
    }

    @Before
    public void setUp() throws Exception {
        server = new Loopback();
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        queue.stop();
        server.stop();
    }

    private Req req(String path) {
        return new Req(Request.Method.GET, path.startsWith("http") ? path : server.url(path));
    }

    private static Object result(final Req r) throws Exception {
        // Two events means start plus the result; ev.get(1) is the response String or the error.
        Loopback.await(() -> r.ev.size() == 2);
        return r.ev.get(1);
    }

    private Object fetch(Req r) throws Exception {
        queue.add(r);
        return result(r);
    }

    @Test
    public void deliversOnMainThreadAndHonoursCancelStopStart() throws Exception {
        server.serve("/a", 200, "hello".getBytes());
        server.serve("/t", 200, "hello".getBytes());
        final Req ok = req("/a"), tagged = req("/t"), filtered = req("/a"), later = req("/a");
        tagged.setTag("t");
        queue.add(ok);
        queue.add(tagged);
        queue.add(filtered);
        // The predicate matches filtered alone, by identity.
        queue.cancelAll(r -> r == filtered);
        // Waits up to about 5 s for tagged to reach the server, so the tag cancel below lands
        // after its network call began and must still suppress delivery.
        for (int i = 0; i < 500 && server.hits("/t") == 0; i++) {
            Thread.sleep(10);
        }
        queue.cancelAll("t");
        assertEquals("hello", result(ok));
        assertEquals("start", ok.ev.get(0));
        assertFalse(ok.offMain);
        // A pause gives any late delivery time to appear before checking that both cancelled
        // requests saw nothing.
        Loopback.settle(200);
        assertTrue(tagged.ev.isEmpty() && filtered.ev.isEmpty());

        // Once stopped, a new request records only start and causes no server hit; start resumes
        // it.
        queue.stop();
        int hits = server.hits("/a");
        queue.add(later);
        Loopback.settle(300);
        assertEquals(Arrays.asList("start"), later.ev);
        assertEquals(hits, server.hits("/a"));
        queue.start();
        assertEquals("hello", result(later));
    }

    @Test
    public void cacheRules() throws Exception {
        server.serve("/c", 200, "fresh".getBytes(), "Cache-Control", "max-age=60");
        assertEquals("fresh", fetch(req("/c")));
        // The 60-second max-age lets the second fetch come from the cache, so the server counts
        // one hit.
        assertEquals("fresh", fetch(req("/c")));
        assertEquals(1, server.hits("/c"));
        Req noCache = req("/c");
        // shouldCache false sends the request to the network even though a fresh entry exists.
        noCache.setShouldCache(false);
        assertEquals("fresh", fetch(noCache));
        assertEquals(2, server.hits("/c"));

        server.serve("/none", 200, "x".getBytes());
        Req only = req("/none");
        // With only-cache set and nothing cached, the request fails without contacting the server.
        only.setOnlyCache(true);
        assertTrue(fetch(only) instanceof VolleyError);
        assertEquals(0, server.hits("/none"));
    }

    @Test
    public void errorsKeepResponseOrCause() throws Exception {
        server.serve("/missing", 404, "no".getBytes());
        server.serve("/boom", 500, "no".getBytes());
        assertEquals(404, ((VolleyError) fetch(req("/missing"))).networkResponse.statusCode);
        assertTrue(fetch(req("/boom")) instanceof ServerError);
        // A .invalid host never resolves, so the error's cause is the UnknownHostException.
        VolleyError e = (VolleyError) fetch(req("http://no-such-host.invalid/x"));
        assertTrue(e.getCause() instanceof UnknownHostException);
    }

    @Test
    public void postsFormAndHeadersAndUnpacksGzip() throws Exception {
        // The handler echoes method, Content-Type, X-A and body, gzipped, so one string shows both
        // what was sent and that the reply was unpacked.
        server.server.createContext("/echo", ex -> {
            String got = ex.getRequestMethod() + "|" + ex.getRequestHeaders().getFirst("Content-Type") + "|"
                    + ex.getRequestHeaders().getFirst("X-A") + "|"
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (OutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(got.getBytes(StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().add("Content-Encoding", "gzip");
            ex.sendResponseHeaders(200, zipped.size());
            ex.getResponseBody().write(zipped.toByteArray());
            ex.close();
        });
        Req post = new Req(Request.Method.POST, server.url("/echo"));
        post.params = Collections.singletonMap("q", "a b&\u00fc");
        // The form is encoded as UTF-8: space becomes +, & becomes %26 and ü its two bytes %C3%BC;
        // X-A comes from getHeaders.
        assertEquals("POST|application/x-www-form-urlencoded; charset=UTF-8|b|q=a+b%26%C3%BC", fetch(post));
    }

    @Test
    public void timeoutRetriedUnlessDisallowed() throws Exception {
        final AtomicInteger stalls = new AtomicInteger();
        // The handler never answers, so every attempt times out; stalls counts attempts.
        server.server.createContext("/stall", ex -> stalls.incrementAndGet());
        Req retried = req("/stall"), once = req("/stall");
        // A 300 ms timeout with one retry makes two attempts.
        retried.setRetryPolicy(new DefaultRetryPolicy(300, 1, 1f));
        assertTrue(fetch(retried) instanceof TimeoutError);
        assertEquals(2, stalls.get());
        once.setRetryPolicy(new DefaultRetryPolicy(300, 1, 1f));
        // Disallowing retry leaves a single attempt, taking the count from 2 to 3.
        once.setAllowRetry(false);
        assertTrue(fetch(once) instanceof TimeoutError);
        assertEquals(3, stalls.get());
    }
}
