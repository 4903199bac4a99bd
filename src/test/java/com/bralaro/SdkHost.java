/*
 * Serves as the base of the Robolectric tests. Before each test it resets shared state, starts the
 * SDK on a fresh activity and empties the server's record. await polls because requests run off
 * the main thread and report through main-looper messages.
 */
package com.bralaro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bralaro.mkhdsg.VstarInterface;
import com.bralaro.report.HttpConfig;
import com.bralaro.server.GameServer;
import com.google.play.billing.GooglePlayBilling;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part: an activity, then Init("GameObj"), with the game's server stand-in
 * answering at the manifest's address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkHost {
	protected Activity activity;
	protected VstarInterface unity = new VstarInterface();
	protected GameServer server;

	@Before
	public void startSdk() throws Exception {
		// Reset, so no handler from an earlier test carries over.
		Thread.setDefaultUncaughtExceptionHandler(null);
		UnityPlayer.messages.clear();
		GooglePlayBilling.setPaid(false);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		unity.Init("GameObj");
		server = GameServer.start(HttpConfig.getHost());
		server.clear();
	}

	/** Runs the main looper until done holds, five seconds at most. */
	protected static void await(Callable<Boolean> done) throws Exception {
		// 250 rounds of a 20 ms sleep and a main-looper idle make the five seconds; the last
		// assertTrue fails if done never held.
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}
}
