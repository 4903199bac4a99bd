package com.bralaro.report;

import android.app.Activity;

import com.bralaro.define.SdkUtils;
import com.bralaro.net.HttpCallback;
import com.bralaro.net.HttpRequest;

/**
 * Ends the timing report of infos[0]: once the server has it, that record is dropped; on a
 * failure it stays for a later try. Either way the next report may start.
 */
class TimeReportCallback implements HttpCallback {
	private Activity activity;
	private String[] infos;

	TimeReportCallback(Activity activity, String[] infos) {
		this.activity = activity;
		this.infos = infos;
	}

	@Override
	public void onStart(HttpRequest request) {
	}

	@Override
	public void onResponse(HttpRequest request, String response) {
		SdkUtils.removeRequestRecord(activity, infos[0]);
		CrashHandler.reported = false;
	}

	@Override
	public void onFailure(HttpRequest request) {
		CrashHandler.reported = false;
	}
}
