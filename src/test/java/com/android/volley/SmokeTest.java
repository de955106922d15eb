package com.android.volley;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import com.android.volley.toolbox.GifRequest;
import com.android.volley.toolbox.Volley;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import testsupport.Loopback;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void gif() throws Exception {
        Loopback server = new Loopback();
        server.serve("/a.gif", 200, "GIF89a-0123456789".getBytes());
        Context ctx = RuntimeEnvironment.getApplication();
        RequestQueue queue = Volley.newRequestQueue(ctx);
        final List<Object> events = new ArrayList<Object>();
        queue.add(new GifRequest(server.url("/a.gif"), new Response.Listener<byte[]>() {
            public void onStart() { events.add("start"); }
            public void onResponse(byte[] r) { events.add(r.length); }
            public void onErrorResponse(VolleyError e) { events.add(e); }
        }));
        Loopback.await(new Callable<Boolean>() { public Boolean call() { return events.size() == 2; } });
        assertEquals("start", events.get(0));
        assertEquals(17, events.get(1));
        server.stop();
    }
}
