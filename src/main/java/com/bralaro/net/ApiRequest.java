package com.bralaro.net;

import com.bralaro.define.CommonParams;

/**
 * A request to the game's server: host + path.
 */
public class ApiRequest extends HttpRequest {
	public ApiRequest(String method, String host, String path) {
		super(method, host, path);
	}

	/** Adds the fields that every SDK request carries. */
	public void addCommonParams(CommonParams params) {
		addParam("package", params.packageName);
		addParam("version", params.versionName);
		addParam("device", params.device);
	}
}
