/*
 * Runs inside the SdkHost test base and checks SystemInfo's static fields directly. Each test
 * first calls the loader methods, then compares the fields they are expected to fill, so a loader
 * left out leaves its field unchecked.
 */
package com.lanmefen.xiyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bralaro.SdkHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

public class SystemInfoTest extends SdkHost {
	@Test
	public void appSettingsComeFromTheManifest() {
		SystemInfo.InitVersionInfo();
		SystemInfo.GetGameApp();
		SystemInfo.GetPayBack();
		SystemInfo.GetPlatform();
		assertEquals("1.0.3", SystemInfo.VersionName);
		assertEquals("1001", SystemInfo.GameApp);
		assertEquals("googleplay", SystemInfo.PayBack);
		assertEquals("android", SystemInfo.Platform);
	}

	@Test
	public void adIdComesFromTheAsset() {
		SystemInfo.GetAdId();
		assertEquals("7", SystemInfo.AdIndex);
	}

	@Test
	public void macAddressComesFromTheWifiConnection() {
		// The MAC address is set on a shadow WifiInfo, which then becomes the connection info of
		// the activity's WifiManager shadow before GetMacAddress runs.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:1a:2b:3c:4d:5e");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		SystemInfo.GetMacAddress();
		assertEquals("02:1a:2b:3c:4d:5e", SystemInfo.MacAddress);
	}
}
