package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telmetor.baseframework.net.OpenApi;
import com.telmetor.baseframework.utils.Constant;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import router.OpenApiRouterStub;

/** An HTTP server on 127.0.0.1 for tests, and a wait that runs the paused main looper. */
public class Loopback {
    public final HttpServer server;
    /** How many requests each path has had. */
    public final Map<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();

    public Loopback() throws IOException {
        // Port 0 lets the system choose a free port, which url reads back; a backlog of 0 uses the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Serves the body at the path with the status and the extra headers (name, value, ...). */
    public void serve(String path, final int status, final byte[] body, final String... headers) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Counts are keyed by the request path, not the registered context, and contexts
                // match by prefix, so deeper paths get their own counter; putIfAbsent keeps the
                // first counter when requests race.
                hits.putIfAbsent(exchange.getRequestURI().getPath(), new AtomicInteger());
                hits.get(exchange.getRequestURI().getPath()).incrementAndGet();
                // Headers are given in name-value pairs; an odd final name with no value is
                // skipped.
                for (int i = 0; i + 1 < headers.length; i += 2) {
                    exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
                }
                // A length of -1 tells HttpExchange that no body follows, whereas 0 would mean a
                // chunked body.
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    public int hits(String path) {
        AtomicInteger count = hits.get(path);
        // A path that was never requested reads as 0.
        return count == null ? 0 : count.get();
    }

    public void stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Starts the router stand-in with the key and points the library at it. */
    public static OpenApiRouterStub router(String key) throws IOException {
        OpenApiRouterStub router = new OpenApiRouterStub(key);
        router.start(0);
        OpenApi.setRouter(router.url());
        Constant.PRIVATE_KEY = key;
        return router;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline uses the wall clock; idle runs only the tasks that are due and does not
        // advance the looper's clock, so delayed posts still need idleFor.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper for the given time, so that nothing more arrives unnoticed. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Unlike await there is no condition, so the loop always runs for the full time and late
        // callbacks are seen before counts are checked.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
