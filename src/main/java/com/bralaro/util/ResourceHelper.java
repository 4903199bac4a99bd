package com.bralaro.util;

import android.app.Activity;

import com.bralaro.sdks.game.BralaRoSDK;

public class ResourceHelper {
	/** The id of the app's style of that name, 0 when there is none. */
	public static int getId(String name) {
		Activity activity = BralaRoSDK.getInstance().getActivity();
		return activity.getResources().getIdentifier(name, "style", activity.getPackageName());
	}
}
