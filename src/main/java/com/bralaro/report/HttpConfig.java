package com.bralaro.report;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.bralaro.sdks.game.BralaRoSDK;

/**
 * Where the SDK's requests go: the game's server named by the app manifest's meta-data
 * BRALARO_HOST, read from the activity that the SDK was started with.
 */
public class HttpConfig {
	/** Logs each POST and response body; set by BralaRoSDK.initSDK. */
	public static boolean debug = false;

	public static String getHost() {
		Activity activity = BralaRoSDK.getInstance().getActivity();
		try {
			return activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("BRALARO_HOST");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getBaseUrl() {
		return getHost();
	}
}
