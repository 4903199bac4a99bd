/*
 * Reads the app's package name and version name from a Context, and the device model from Build,
 * for ApiRequest.addCommonParams to send.
 */
package com.bralaro.define;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app and device that every request comes from.
 */
public class CommonParams {
	public String packageName;
	public String versionName = "";
	public String device;

	public static CommonParams from(Context context) {
		CommonParams params = new CommonParams();
		params.packageName = context.getPackageName();
		// When the package info can't be read, versionName keeps its initial value.
		try {
			params.versionName = context.getPackageManager().getPackageInfo(params.packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		params.device = Build.MODEL;
		return params;
	}
}
