/*
 * Requests an order id from the server's "/order/getId" endpoint as a signed POST. putOrderParams
 * adds the parameters and the signature, then requestOrderId registers this object as its own HTTP
 * listener and starts the request. A non-cancelable loading dialog is shown when the request
 * starts and dismissed on response or failure, and the callback receives the order id, or null on
 * failure.
 */
package com.bralaro.payment;

import android.app.Activity;

import com.bralaro.report.HttpConfig;
import com.bralaro.net.ApiRequest;
import com.bralaro.net.HttpCallback;
import com.bralaro.net.HttpRequest;
import com.bralaro.net.RequestSigner;
import com.bralaro.util.ResourceHelper;
import com.bralaro.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderIdRequest extends ApiRequest implements HttpCallback {
	
	private int progressTheme;
	
	private Activity activity;
	
	private OrderIdCallback callback;
	
	private LoadingDialog progressDialog;
	
	public OrderIdRequest(Activity activity){
		super("post",HttpConfig.getBaseUrl(),"/order/getId");
		progressTheme = ResourceHelper.getId("bralaro_process");
		this.activity = activity;
	}
	
	public void putOrderParams(String mobGameID, String roleID, String userID, String zoneID){
		// Seconds since the epoch. The same string is sent as "time" and included in the signed
		// text, so the two must stay identical.
		String time = (System.currentTimeMillis() / 1000) + "";
		addParam("serverId", mobGameID);
		addParam("account", userID);
		addParam("roleId", roleID);
		addParam("extra", zoneID);
		addParam("time", time);
		addParam("flag", RequestSigner.sign(mobGameID + userID + roleID + "YOUR_SIGN_SALT" + time));
	}
	
	public void requestOrderId(OrderIdCallback callback){
		this.callback = callback;
		progressDialog = new LoadingDialog(activity, progressTheme);
		progressDialog.setCancelable(false);
		setListener(this);
		super.startRequest();
	}
	
	@Override
	public void onResponse(HttpRequest request, String response) {
		String orderId = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			int code = jsonObject.optInt("code");
			// Only code 1 yields an id; any other code, a missing code (optInt gives 0) or
			// unparsable JSON leaves orderId null.
			if (1 == code) {
				orderId = jsonObject.optString("orderId");
			}
		} catch (JSONException e) {
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (callback != null) {
			callback.onOrderId(orderId);
		}
	}
	
	@Override
	public void onStart(HttpRequest request) {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	public void onFailure(HttpRequest request) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (callback != null) {
			callback.onOrderId(null);
		}
	}
}
