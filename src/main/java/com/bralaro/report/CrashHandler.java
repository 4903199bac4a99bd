/*
 * Holds one instance that, after init, becomes the default uncaught-exception handler: it uploads
 * a crash's stack trace to the crash endpoint, waits for that upload, then passes the crash to the
 * handler installed before it. reportRequestTime, called after HTTP requests finish, uploads the
 * first saved request-time record and then does nothing while the reported flag stays set. Each
 * upload is signed with a digest of its fields, a constant string and the time in seconds.
 */
package com.bralaro.report;

import android.app.Activity;
import android.content.Context;

import com.bralaro.define.CommonParams;
import com.bralaro.define.SdkUtils;
import com.bralaro.net.ApiRequest;
import com.bralaro.net.HttpCallback;
import com.bralaro.net.RequestSigner;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ClassName: CrashHandler <br/>   
 * Description: 捕捉崩溃日志并上传
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();

	/**
	 * Set by init and read by postCrashReport for the common params; it stays null until init
	 * runs.
	 */
	private Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;

	static volatile boolean reported = false;
	private CrashHandler() {
	}

	/**
	 * 获取实例
	 */
	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Keeps the previously installed handler so the crash is still passed on after the report
		// is sent.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String log = stackTraceOf(ex);
		reportCrash(log);

		// hand to default handler
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} 
	}

	/**
	 * 发送崩溃日志
	 */
	private void reportCrash(String crashContent) {
		try {
			// Waits for the upload, since the default handler then ends the process.
			postCrashReport(crashContent, null).join();
		} catch (InterruptedException e) {
		}
	}
	
	public ApiRequest postCrashReport(String crashContent, HttpCallback listener) {
		String host = HttpConfig.getHost();

		CommonParams params = CommonParams.from(context);
		ApiRequest request = new ApiRequest("post", host, "/user/crash");
		request.addCommonParams(params);
		// Seconds since the epoch, so 12345678 ms gives "12345"; the same value goes into the
		// signed text.
		String time = System.currentTimeMillis() / 1000 + "";
		request.addParam("time", time);
		request.addParam("content", crashContent);
		request.addParam("flag", RequestSigner.sign(crashContent
				+ "<SIGN_SALT>" + time));
		request.setListener(listener);
		request.startRequest();
		return request;
	}

	private String stackTraceOf(Throwable throwable) {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return result.toString();
    }
	
	/**
	 * 检测是否有请求时间统计
	 */
	public static synchronized void reportRequestTime(final Activity activity) {
		if (reported) {
			return;
		}

		String key = SdkUtils.getRequestRecordKeys(activity);
		if (key == null || key.length() <= 0) {
			return;
		}

		// Saved record keys are joined by "&&" and only the first is uploaded: "a&&b" reads the
		// record under "a", and the whole array goes to the callback.
		String[] infos = key.split("&&");
		
		try {
			JSONObject json = new JSONObject(SdkUtils.getRequestRecord(activity, infos[0]));
	    	String func = json.getString("func");
	    	String err = json.getString("error");
	    	String res = json.getString("result");
	    	String resTime = json.getString("responseTime");
	    	
	    	// an empty error means the request succeeded
	    	boolean success = err == null || "".equals(err);
			final String url = "/statistice/requestTime";
			
			String host = HttpConfig.getHost();
			CommonParams params = CommonParams.from(activity);
			ApiRequest request = new ApiRequest("post", host, url);
			request.addCommonParams(params);
			String time = System.currentTimeMillis() / 1000 + "";
			request.addParam("time", time);
			request.addParam("url", func);
			request.addParam("resTime", resTime);
			request.addParam("content", success ? res : err);
			request.addIntParam("type", success ? 1 : 0);
			request.addParam("flag", RequestSigner.sign(func + resTime
					+ (success ? 1 : 0) + "<SIGN_SALT>" + time));
			request.setListener(new TimeReportCallback(activity, infos));
			// Set before starting so later calls return at once while this upload runs; if reading
			// the record throws JSONException the flag stays false and the next call tries the
			// same record again.
			reported = true;
			request.startRequest();
		} catch (JSONException e) {
		}
		
	}
	
}
