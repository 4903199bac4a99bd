/*
 * Checks the Unity entry points against the game's server. Init starts the SDK and installs the
 * crash handler. A typed login reaches Unity with the server's user id and closes the view, while
 * a refused login leaves the view open. A second login reports a user exchange first. RoleReport's
 * fields reach the server.
 */
package com.bralaro.mkhdsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralaro.SdkHost;
import com.bralaro.report.CrashHandler;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.server.GameServer.Received;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VstarInterfaceTest extends SdkHost {
	/**
	 * What Unity gets when the server accepts bob.
	 */
	private static final String BOB = "GameObj.CallbackLoginNotification(uid_bob)";

	/** Login as Unity calls it, with the account and password typed into the view. */
	private View login(String account, String password) {
		unity.Login("");
		// Login opens LoginView as the latest dialog; its views are found by LoginView's tags.
		View view = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) view.findViewWithTag("account")).setText(account);
		((EditText) view.findViewWithTag("password")).setText(password);
		view.findViewWithTag("login").performClick();
		return view;
	}

	@Test
	public void initStartsTheSdkAndInstallsCrashHandler() {
		assertSame(activity, BralaRoSDK.getInstance().getActivity());
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void loginSendsUnityTheServersUserId() throws Exception {
		login("bob", "secret");
		Dialog view = ShadowDialog.getLatestDialog();
		// The login answer arrives through the main looper, so the test waits for it before
		// checking.
		await(() -> !UnityPlayer.messages.isEmpty());
		assertEquals(Arrays.asList(BOB), UnityPlayer.messages);
		assertFalse(view.isShowing());
	}

	@Test
	public void refusedLoginKeepsTheViewOpen() throws Exception {
		// With an empty password the server refuses, and the text shows in the message view.
		final TextView message = (TextView) login("bob", "").findViewWithTag("message");
		await(() -> message.length() > 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void secondLoginLogsOutThenLogsInTheNewAccount() throws Exception {
		login("bob", "secret");
		await(() -> UnityPlayer.messages.size() == 1);
		login("ann", "secret");
		await(() -> UnityPlayer.messages.size() == 3);
		// The middle message follows from popLoginView logging bob out before the new login.
		assertEquals(Arrays.asList(BOB, "GameObj.CallbackExchangeUser(CallbackExchangeUser)",
				"GameObj.CallbackLoginNotification(uid_ann)"), UnityPlayer.messages);
	}

	@Test
	public void roleReportReachesTheServer() throws Exception {
		unity.RoleReport("a|b|c|d|12");
		Received got = server.next("/role/report");
		// profession is sent as that literal word; the five parts fill serverId, roleId, roleName,
		// account and level.
		assertEquals(Arrays.asList("profession", "a", "b", "c", "d", "12"), Arrays.asList(got.params.get("profession"),
				got.params.get("serverId"), got.params.get("roleId"), got.params.get("roleName"),
				got.params.get("account"), got.params.get("level")));
	}
}
