/*
 * Runs the SDK's Unity entry points one by one and prints the results instead of asserting. It
 * first prints SystemInfo's static fields after calling its getters. Then it calls Init, Login,
 * RoleReport and Recharge, and after each one shows the open dialog and the messages Unity got.
 */
package com.bralaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.bralaro.mkhdsg.VstarInterface;
import com.bralaro.report.HttpConfig;
import com.bralaro.server.GameServer;
import com.lanmefen.xiyou.SystemInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: plays Unity's part under Robolectric and prints what Unity would see. No test: run
 * it with mvn -q test -Dtest=UnityHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		SystemInfo.InitVersionInfo();
		SystemInfo.GetGameApp();
		SystemInfo.GetPayBack();
		SystemInfo.GetPlatform();
		SystemInfo.GetAdId();
		SystemInfo.GetMacAddress();
		System.out.println("SystemInfo: VersionName=" + SystemInfo.VersionName + " GameApp=" + SystemInfo.GameApp
				+ " PayBack=" + SystemInfo.PayBack + " Platform=" + SystemInfo.Platform + " AdIndex="
				+ SystemInfo.AdIndex + " MacAddress=" + SystemInfo.MacAddress);
		VstarInterface unity = new VstarInterface();
		unity.Init("GameObj");
		// Started after Init, because HttpConfig reads the host through the activity that
		// BralaRoSDK got from Init.
		GameServer.start(HttpConfig.getHost());
		show("Init(\"GameObj\")");
		unity.Login("");
		show("Login(\"\")");
		// Pipe-separated serverId, roleId, roleName, account and level, as VstarInterfaceTest
		// checks.
		unity.RoleReport("s1|r1|Hero|u1|12");
		show("RoleReport(\"s1|r1|Hero|u1|12\")");
		unity.Recharge("s1|r1|Hero|u1|z1|3");
		show("Recharge(\"s1|r1|Hero|u1|z1|3\")");
	}

	/** Lets the requests finish, then prints the dialog on top and what Unity received. */
	private static void show(String call) throws Exception {
		// About half a second for the background requests, with the main looper idled so their
		// callbacks and dialogs run.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println(call + " -> dialog: "
				+ (dialog != null && dialog.isShowing() ? dialog.getClass().getSimpleName() : "none"));
		for (String message : UnityPlayer.messages) {
			System.out.println("  Unity got " + message);
		}
		// Cleared, so the next call prints only its own messages.
		UnityPlayer.messages.clear();
	}
}
