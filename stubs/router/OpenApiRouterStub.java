// Stand-in for the app's OpenAPI router (the server behind OpenApi.getRouter()), written for this
// project. It answers the methods the library calls, over loopback only.
package router;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telmetor.baseframework.utils.ApiUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class OpenApiRouterStub {

	private final String key;
	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Set<String> praised = new HashSet<String>();
	private final Map<String, Integer> praiseCounts = new HashMap<String, Integer>();
	private final Map<String, Integer> requestCounts = new HashMap<String, Integer>();
	private HttpServer server;
	private int port;

	public OpenApiRouterStub(String key) {
		this.key = key;
	}

	/** Binds 127.0.0.1 on the given port (0 = any free port) and returns the bound port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/router/rest2", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] out = gson.toJson(answer(readForm(exchange.getRequestBody()))).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
				exchange.sendResponseHeaders(200, out.length);
				OutputStream os = exchange.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		this.port = server.getAddress().getPort();
		return this.port;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + port + "/router/rest2";
	}

	public synchronized int praiseCount(String relatedId) {
		Integer n = praiseCounts.get(relatedId);
		return n == null ? 0 : n;
	}

	/** How many validly-signed requests of the method have been answered. */
	public synchronized int requestCount(String method) {
		Integer n = requestCounts.get(method);
		return n == null ? 0 : n;
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : buf.toString("UTF-8").split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return params;
	}

	private synchronized Map<String, Object> answer(Map<String, String> params) {
		String sign = params.get("sign");
		TreeMap<String, String> signed = new TreeMap<String, String>(params);
		signed.remove("sign");
		signed.remove("signmethod");
		String expected;
		try {
			expected = ApiUtils.signRequest(signed, key);
		} catch (Exception e) {
			expected = null;
		}
		if (sign == null || !sign.equals(expected)) {
			return result("1001", "invalid sign", null);
		}
		String method = params.get("method");
		requestCounts.put(method, requestCount(method) + 1);
		if ("com.aube.ucenter.weixin.login".equals(method)) {
			return login("wx_", params.get("code"));
		}
		if ("com.aube.ucenter.weibo.login".equals(method)) {
			return login("wb_", params.get("uid"));
		}
		if ("com.aube.actor.praise".equals(method)) {
			String memberId = params.get("memberToken") == null ? null : tokens.get(params.get("memberToken"));
			if (memberId == null) {
				return result("6100", "member token invalid, please log in again", null);
			}
			String relatedId = params.get("relatedId");
			boolean on = praised.add(memberId + "\n" + relatedId);
			if (!on) {
				praised.remove(memberId + "\n" + relatedId);
			}
			praiseCounts.put(relatedId, praiseCount(relatedId) + (on ? 1 : -1));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("relatedId", relatedId);
			data.put("praised", on);
			data.put("praiseCount", praiseCount(relatedId));
			return result("0000", null, data);
		}
		return result("1002", "unknown method: " + method, null);
	}

	private Map<String, Object> login(String prefix, String id) {
		if (id == null || id.trim().isEmpty()) {
			return result("2001", "login failed: missing " + ("wx_".equals(prefix) ? "code" : "uid"), null);
		}
		String memberId = prefix + id;
		String token = UUID.randomUUID().toString();
		tokens.put(token, memberId);
		Map<String, Object> member = new LinkedHashMap<String, Object>();
		member.put("memberId", memberId);
		member.put("nickname", "user_" + memberId);
		member.put("headPic", "http://127.0.0.1:" + port + "/head/" + memberId + ".png");
		member.put("memberToken", token);
		return result("0000", null, member);
	}

	private static Map<String, Object> result(String code, String errormsg, Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("errormsg", errormsg);
		m.put("data", data);
		return m;
	}

	/** Args: port key. Starts the stub, prints its url and runs until killed. */
	public static void main(String[] args) throws IOException {
		OpenApiRouterStub stub = new OpenApiRouterStub(args[1]);
		stub.start(Integer.parseInt(args[0]));
		System.out.println(stub.url());
	}
}
