package com.bralaro.net;

import com.squareup.okhttp.OkHttpClient;

public class ClientFactory {
	/** One client for all requests, so that they share its connections. */
	private static final OkHttpClient client = new OkHttpClient();

	public static OkHttpClient getClient() {
		return client;
	}
}
