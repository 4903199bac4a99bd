package com.bralaro.net;

/**
 * What a request tells its listener, always on the main thread: onStart, then onResponse with the
 * body or onFailure.
 */
public interface HttpCallback {
	void onStart(HttpRequest request);

	void onResponse(HttpRequest request, String response);

	void onFailure(HttpRequest request);
}
