/*
 * Tests crash reports and timing reports. A crash is posted to /user/crash with its stack trace
 * and an MD5 flag, and then the earlier default handler receives the same Throwable. Finished
 * requests go to /statistice/requestTime: type 1 with the body on success, or type 0 with the
 * exception text on failure.
 */
package com.bralaro.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bralaro.SdkHost;
import com.bralaro.define.SdkUtils;
import com.bralaro.net.HttpRequest;
import com.bralaro.net.RequestSigner;
import com.bralaro.server.GameServer.Received;

import org.junit.Test;

public class CrashHandlerTest extends SdkHost {
	@Test
	public void uncaughtExceptionIsPostedThenPassedOn() throws Exception {
		final Throwable[] passedOn = new Throwable[1];
		final String[] recordsThen = new String[1];
		// Set before this second Init, so the handler that Init installs has this lambda to pass
		// crashes on to.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
			passedOn[0] = ex;
			recordsThen[0] = SdkUtils.getRequestRecordKeys(activity);
		});
		unity.Init("GameObj");
		RuntimeException crash = new RuntimeException("boom");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		Received got = server.next("/user/crash");
		String content = got.params.get("content");
		assertTrue(content.startsWith("java.lang.RuntimeException: boom\n\tat com.bralaro.report.CrashHandlerTest"));
		assertEquals(RequestSigner.sign(content + "<SIGN_SALT>" + got.params.get("time")), got.params.get("flag"));
		assertSame(crash, passedOn[0]);
		// The upload had finished before the crash was passed on.
		assertFalse(recordsThen[0].isEmpty());
	}

	private Received reportOf(String url) throws Exception {
		Received got;
		// Other finished requests are reported too, so reports are skipped until the one for url.
		do {
			got = server.next("/statistice/requestTime");
		} while (!url.equals(got.params.get("url")));
		return got;
	}

	@Test
	public void finishedRequestsAreReportedOnceOldestFirst() throws Exception {
		// Cleared, so that the report of the next finished request may start.
		CrashHandler.reported = false;
		unity.RoleReport("a|b|c|d|12");
		Received first = reportOf(HttpConfig.getHost() + "/role/report");
		assertEquals("1", first.params.get("type"));
		assertEquals("{\"code\":1}", first.params.get("content"));
		// TimeReportCallback removes the record once the server has the report, which empties the
		// key list.
		await(() -> SdkUtils.getRequestRecordKeys(activity).isEmpty());

		HttpRequest refused = new HttpRequest("POST", "http://127.0.0.1:1", "/role/report");
		refused.startRequest();
		refused.join();
		Received second = server.next("/statistice/requestTime");
		assertEquals("http://127.0.0.1:1/role/report", second.params.get("url"));
		assertEquals("0", second.params.get("type"));
		assertTrue(second.params.get("content").contains("ConnectException"));
		// The failure flag signs url, resTime and type 0, then the fixed text and time.
		assertEquals(RequestSigner.sign(second.params.get("url") + second.params.get("resTime") + "0<SIGN_SALT>"
				+ second.params.get("time")), second.params.get("flag"));
	}
}
