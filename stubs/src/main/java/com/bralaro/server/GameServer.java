package com.bralaro.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's server behind HttpConfig. It answers the SDK's paths on loopback with
 * JSON made from each request (other paths get 404), and keeps what each path received, in order,
 * for the tests and the example.
 */
public class GameServer implements HttpHandler {
	/** What one request brought. */
	public static class Received {
		public String method;
		public Headers headers;
		public final Map<String, String> params = new HashMap<String, String>();
	}

	private static GameServer running;

	private final Map<String, LinkedBlockingQueue<Received>> received = new ConcurrentHashMap<String, LinkedBlockingQueue<Received>>();

	private int orders = 0;

	/** Starts the server at the address of the base URL, once a process. */
	public static synchronized GameServer start(String baseUrl) throws IOException {
		if (running == null) {
			URI uri = URI.create(baseUrl);
			HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
			running = new GameServer();
			server.createContext("/", running);
			server.start();
		}
		return running;
	}

	/** The next request that the path received, waiting five seconds at most; null if none came. */
	public Received next(String path) throws InterruptedException {
		return queue(path).poll(5, TimeUnit.SECONDS);
	}

	public void clear() {
		received.clear();
	}

	private LinkedBlockingQueue<Received> queue(String path) {
		received.putIfAbsent(path, new LinkedBlockingQueue<Received>());
		return received.get(path);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Received request = new Received();
		request.method = exchange.getRequestMethod();
		request.headers = exchange.getRequestHeaders();
		parse(exchange.getRequestURI().getRawQuery(), request.params);
		parse(read(exchange.getRequestBody()), request.params);
		String path = exchange.getRequestURI().getPath();
		JSONObject answer = new JSONObject();
		int status = 200;
		try {
			answer.put("code", 1);
			if (path.equals("/order/getId")) {
				String serverId = request.params.get("serverId");
				if (serverId == null || serverId.length() == 0) {
					answer.put("code", 0).put("msg", "no server");
				} else {
					answer.put("orderId", serverId + "-" + (++orders));
				}
			} else if (path.equals("/user/login")) {
				String account = request.params.get("account");
				String password = request.params.get("password");
				if (account == null || account.length() == 0 || password == null || password.length() == 0) {
					answer.put("code", 0).put("msg", "Account and password are required");
				} else {
					answer.put("userid", "uid_" + account);
				}
			} else if (!path.equals("/user/crash") && !path.equals("/statistice/requestTime")
					&& !path.equals("/role/report")) {
				status = 404;
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (status == 200) {
			queue(path).add(request);
		}
		byte[] body = answer.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static void parse(String form, Map<String, String> params) throws IOException {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
