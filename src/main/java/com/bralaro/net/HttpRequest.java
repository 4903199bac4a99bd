/*
 * Runs one HTTP request per instance on its own thread through a shared OkHttp client, and reports
 * progress to a static Handler as Messages whose what is 1 at start, 2 on success with the body
 * text, and 0 on failure, each carrying the current listener and this instance. Callers set the
 * listener, params and headers, then call startRequest. Every finished request, success or
 * failure, also goes to reportStats with its elapsed time.
 */
package com.bralaro.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.bralaro.log.Logger;
import com.bralaro.report.CrashHandler;
import com.bralaro.report.HttpConfig;
import com.bralaro.define.SdkUtils;
import com.bralaro.sdks.game.BralaRoSDK;

import java.io.IOException;
import java.io.Serializable;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ClassName: HttpRequest <br/> 
 * Description: Http请求
 */
public class HttpRequest extends Thread implements Serializable {
	/**
	 * Shared by all instances, so Messages from every request reach the same handler.
	 */
	private static final Handler handler = new ResponseHandler();

	private HttpCallback listener;

	private Request.Builder requestBuilder = new Request.Builder();
	private FormEncodingBuilder formBuilder = new FormEncodingBuilder();
	
	private JSONObject params = new JSONObject();
	
	private OkHttpClient client;
	
	private String url;
	private String method;
	private String tag;
	
	private boolean running;
	
	private Call call;
	
	public HttpRequest(String httpMethod, String httpUrl, String tag) {
		url = httpUrl;
		this.tag = tag;
		this.method = httpMethod;
		
		StringBuffer fullUrl = new StringBuffer(url);
		if(this.tag != null && this.tag.length() > 0) {
			fullUrl.append(this.tag);
		} 
		url = fullUrl.toString();
		
		client = createClient();
	}
	
	
	public void setListener(HttpCallback listener) {
		this.listener = listener;
	}
	
	public String getTag() {
		return tag;
	}
	
	/**
	 * The OkHttp call exists only once run has reached the request, so an earlier cancel only
	 * clears the listener. Messages already queued keep the listener they were built with, while
	 * later ones carry null.
	 */
	public void cancel() {
		if(call != null) {
			call.cancel();
		}
		listener = null;
	}
	
	/**
	 * 
	 * createClient: 创建okHttpClient
	 * @return okHttpClient   
	 */
	public OkHttpClient createClient() {
		return ClientFactory.getClient();
	}

	/**
	 * Each param is stored twice: the JSON copy is only logged in debug, and the form copy becomes
	 * the body, where add URL-encodes the value.
	 */
	public void addParam(String key, String value) {
		try {
			params.put(key, value);
		} catch (JSONException e) {
		}
		formBuilder.add(key, value);
	}
	
	public void addIntParam(String key, int value) {
		try {
			params.put(key, value);
		} catch (JSONException e) {
		}
		
		formBuilder.addEncoded(key, value + "");
	}

	/**
	 * A Thread can be started once, so each instance serves a single request; a second call throws
	 * IllegalThreadStateException.
	 */
	public void startRequest() {
		running = true;
		start();
	}

	/**
	 * 
	 * Note: addHeader: 添加header头部.
	 *
	 * @param key
	 * @param value
	 */
	public void addHeader(String key, String value) {
		requestBuilder.addHeader(key, value);
	}

	@Override
	public void run() {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		msg.what = 1;
		msg.obj = listener;
		bundle.putString("method", tag);
		bundle.putSerializable("selfObj", this);
		msg.setData(bundle);
		// The start message goes out before the request is built, so it is sent even when the
		// method is neither GET nor POST, in which case no other message follows.
		handler.sendMessage(msg);
		
		requestBuilder.header("User-Agent", "bralaro_sdk");
		long start = System.currentTimeMillis();
		// The method is matched ignoring case, so "post" counts as POST. A GET sends only the URL
		// and headers; params go into a body only for POST.
		if(method.equalsIgnoreCase("GET")) {
			try {
				call = client.newCall(requestBuilder.url(url).build());
				handleResponse(start, call.execute());
			} catch (Exception e) {
				e.printStackTrace();
				long time = System.currentTimeMillis() - start;
				handleFailure(url, e, "", time);
			}
		} else if(method.equalsIgnoreCase("POST")) {
			if (HttpConfig.debug) {
				Logger.log("HTTP", tag == null || tag.length() == 0 ? url : tag);
				Logger.log("HTTP", params.toString());
			}
			
			try {
				call = client.newCall(requestBuilder.url(url).post(buildBody())
						.build());
				handleResponse(start, call.execute());
			} catch (Exception e) {
				e.printStackTrace();
				long time = System.currentTimeMillis() - start;
				handleFailure(url, e, "", time);
			}
		}
		
		running = false;
	}

	public RequestBody buildBody() {
		formBuilder.add("", "");
		return formBuilder.build();
	}
	
	private void handleResponse(long start, Response response) throws IOException {
		long time = System.currentTimeMillis() - start;
		if (response.isSuccessful()) {
			try {
				// string reads the whole body and closes it; an IOException here turns the success
				// into a failure report.
				String ctx = response.body().string();
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("method", tag);
				bundle.putString("responseObj", ctx);
				bundle.putSerializable("selfObj", this);
				msg.what = 2;
				msg.obj = listener;
				msg.setData(bundle);
				handler.sendMessage(msg);
				
				if(HttpConfig.debug) {
					logBody(ctx);
				}
				reportStats(url, null, ctx, time);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				handleFailure(url, e, "", time);
			}
		} else {
			// For a non-2xx response, the body is closed and the status code is passed as ctx with
			// no exception.
			response.body().close();
			handleFailure(url, null, response.code() + "", time);
		}
	}

	private void handleFailure(String url, Exception e, String ctx, long time) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("method", tag);
		bundle.putSerializable("selfObj", this);
		msg.what = 0;
		msg.obj = listener;
		msg.setData(bundle);
		handler.sendMessage(msg);
		reportStats(url, e, ctx, time);
	}
	
	private void logBody(String json) {
		Logger.log("HTTP", json);
	}
	
	private static void reportStats(String url, Exception e, String ctx,
			long time) {
		// Skipping the statistics endpoint keeps the request that uploads a record from saving a
		// record of itself and starting another upload.
		if (!url.contains("/statistice/requestTime")) {
			SdkUtils.saveRequestRecord(BralaRoSDK.getInstance().getActivity(), url, e, ctx,
					time);
			CrashHandler.reportRequestTime(BralaRoSDK.getInstance()
					.getActivity());
		}
	}
}
