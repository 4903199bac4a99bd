/*
 * Tests HttpRequest directly. run attaches a listener that logs "start", each body or "failure"
 * into events. It starts the request, waits for it, then pumps the main looper until events
 * reaches count. One test checks that a GET with a query and a header and a POST with an int param
 * reach the server. The other checks that an error status, a refused port and a cut-off body each
 * end in onFailure.
 */
package com.bralaro.net;

import static org.junit.Assert.assertEquals;

import com.bralaro.SdkHost;
import com.bralaro.report.HttpConfig;
import com.bralaro.server.GameServer.Received;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HttpRequestTest extends SdkHost {
	private final List<String> events = new ArrayList<String>();

	private void run(HttpRequest request, int count) throws Exception {
		request.setListener(new HttpCallback() {
			@Override
			public void onStart(HttpRequest request) {
				events.add("start");
			}

			@Override
			public void onResponse(HttpRequest request, String response) {
				events.add(response);
			}

			@Override
			public void onFailure(HttpRequest request) {
				events.add("failure");
			}
		});
		request.startRequest();
		// join waits for the request itself, but its listener calls are queued on the main looper,
		// so await must still idle it.
		request.join();
		// count is a running total, because events is shared across the calls of one test: 2, then
		// 4, then 6.
		await(() -> events.size() == count);
	}

	@Test
	public void getAndPostReachTheServerAndTheListenerGetsTheBody() throws Exception {
		HttpRequest get = new HttpRequest("GET", HttpConfig.getHost(), "/role/report?level=3");
		get.addHeader("X-Game", "monkey");
		run(get, 2);
		Received got = server.next("/role/report");
		assertEquals("GET", got.method);
		assertEquals("3", got.params.get("level"));
		assertEquals("monkey", got.headers.getFirst("X-Game"));

		ApiRequest post = new ApiRequest("POST", HttpConfig.getHost(), "/role/report");
		post.addIntParam("level", 4);
		run(post, 4);
		got = server.next("/role/report");
		assertEquals("POST", got.method);
		assertEquals("4", got.params.get("level"));
		assertEquals(Arrays.asList("start", "{\"code\":1}", "start", "{\"code\":1}"), events);
	}

	@Test
	public void errorStatusAndRefusedConnectionFail() throws Exception {
		run(new HttpRequest("GET", HttpConfig.getHost(), "/nowhere"), 2);
		run(new HttpRequest("POST", "http://127.0.0.1:1", "/role/report"), 4);
		// A 200 whose body ends early.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket client = socket.accept()) {
					client.getInputStream().read(new byte[4096]);
					// Content-Length promises 9 bytes but only one comes before the socket closes,
					// so reading the body fails.
					client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 9\r\n\r\n{".getBytes());
				} catch (IOException e) {
				}
			}).start();
			run(new HttpRequest("GET", "http://127.0.0.1:" + socket.getLocalPort(), "/role/report"), 6);
		}
		assertEquals(Arrays.asList("start", "failure", "start", "failure", "start", "failure"), events);
	}
}
