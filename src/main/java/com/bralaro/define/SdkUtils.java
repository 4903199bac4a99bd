package com.bralaro.define;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finished requests kept on the device until their timing report is sent: one JSON record a key,
 * and the keys, oldest first, joined with "&&".
 */
public class SdkUtils {
	private static final String KEYS = "keys";

	private static SharedPreferences records(Activity activity) {
		return activity.getSharedPreferences("bralaro_request_records", Context.MODE_PRIVATE);
	}

	/** An empty error means the request succeeded; ctx is its body, or the status code of a non-2xx answer. */
	public static synchronized void saveRequestRecord(Activity activity, String url, Exception e, String ctx, long time) {
		JSONObject record = new JSONObject();
		try {
			record.put("func", url);
			record.put("error", e == null ? "" : e.toString());
			record.put("result", ctx);
			record.put("responseTime", time);
		} catch (JSONException ex) {
		}
		String key = UUID.randomUUID().toString();
		String keys = getRequestRecordKeys(activity);
		records(activity).edit().putString(key, record.toString())
				.putString(KEYS, keys.length() == 0 ? key : keys + "&&" + key).commit();
	}

	public static String getRequestRecordKeys(Activity activity) {
		return records(activity).getString(KEYS, "");
	}

	public static String getRequestRecord(Activity activity, String key) {
		return records(activity).getString(key, "");
	}

	public static synchronized void removeRequestRecord(Activity activity, String key) {
		StringBuilder keys = new StringBuilder();
		for (String k : getRequestRecordKeys(activity).split("&&")) {
			if (k.length() > 0 && !k.equals(key)) {
				keys.append(keys.length() == 0 ? "" : "&&").append(k);
			}
		}
		records(activity).edit().remove(key).putString(KEYS, keys.toString()).commit();
	}
}
