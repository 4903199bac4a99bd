package com.bralaro.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands HttpRequest's messages to the listener in msg.obj on the main thread, whatever thread
 * built it. A message without a listener is dropped.
 */
class ResponseHandler extends Handler {
	ResponseHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		HttpCallback listener = (HttpCallback) msg.obj;
		if (listener == null) {
			return;
		}
		Bundle bundle = msg.getData();
		HttpRequest request = (HttpRequest) bundle.getSerializable("selfObj");
		if (msg.what == 1) {
			listener.onStart(request);
		} else if (msg.what == 2) {
			listener.onResponse(request, bundle.getString("responseObj"));
		} else {
			listener.onFailure(request);
		}
	}
}
