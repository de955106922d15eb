/*
 * Checks through a local loopback server that a GifRequest hands an eleven-byte body to its
 * listener unchanged, while a ten-byte body comes back as a ParseError. Both requests share one
 * queue and one map keyed by path. The test waits until both answers have arrived before
 * asserting, then stops the queue and the server.
 */
package com.android.volley.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import testsupport.Loopback;

@RunWith(RobolectricTestRunner.class)
public class GifRequestTest {
    @Test
    public void deliversBodiesLongerThanTenBytesElseParseError() throws Exception {
        Loopback server = new Loopback();
        // Eleven bytes, one more than the small body, so the two requests sit on either side of
        // the ten-byte boundary.
        byte[] big = "GIF89a-abcd".getBytes();
        server.serve("/big.gif", 200, big);
        server.serve("/small.gif", 200, "GIF89a-abc".getBytes());
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        // Each listener writes its path's entry while the test reads the map's size, so the map is
        // a concurrent one.
        final Map<String, Object> got = new ConcurrentHashMap<String, Object>();
        for (final String path : new String[] {"/big.gif", "/small.gif"}) {
            queue.add(new GifRequest(server.url(path), new Response.Listener<byte[]>() {
                public void onStart() { }
                public void onResponse(byte[] r) { got.put(path, r); }
                public void onErrorResponse(VolleyError e) { got.put(path, e); }
            }));
        }
        // Waits for both entries, whether success or error, so neither assertion reads a missing
        // key.
        Loopback.await(() -> got.size() == 2);
        assertArrayEquals(big, (byte[]) got.get("/big.gif"));
        assertTrue(got.get("/small.gif") instanceof ParseError);
        queue.stop();
        server.stop();
    }
}
