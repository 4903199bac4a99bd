package com.bralaro.sdks.game;

import android.app.Activity;

import com.bralaro.account.po.MobUser;
import com.bralaro.define.CommonParams;
import com.bralaro.define.PaymentParam;
import com.bralaro.net.ApiRequest;
import com.bralaro.payment.BralaRoIABListener;
import com.bralaro.payment.OrderIdCallback;
import com.bralaro.payment.OrderIdRequest;
import com.bralaro.payment.PaymentDialog;
import com.bralaro.report.CrashHandler;
import com.bralaro.report.HttpConfig;
import com.google.play.billing.GooglePlayBilling;

import java.util.List;

/**
 * The SDK, started once on the game's activity: login, Google Play payment, role report, and
 * crash reports.
 */
public class BralaRoSDK {
	private static BralaRoSDK instance;

	private Activity activity;

	BralaRoSDKListener listener;

	/** The logged-in user, null before a login. */
	MobUser user;

	private GooglePlayBilling billing;

	private BralaRoIABListener iabListener;

	/**
	 * debug turns on HttpConfig's request logging. From here on a crash is reported, and the
	 * server setting is read from this activity.
	 */
	public static BralaRoSDK initSDK(Activity activity, boolean debug, boolean reserved) {
		instance = new BralaRoSDK();
		instance.activity = activity;
		HttpConfig.debug = debug;
		CrashHandler.getInstance().init(activity);
		return instance;
	}

	public static BralaRoSDK getInstance() {
		return instance;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setBralaRoSDKListener(BralaRoSDKListener listener) {
		this.listener = listener;
	}

	/** Sets Google Play billing up for the SKUs; a failed setup calls setupHelperFailed. */
	public void initPayment(List<String> skus, String licenceKey, boolean reserved, BralaRoIABListener listener) {
		iabListener = listener;
		billing = new GooglePlayBilling();
		if (!billing.setup(skus, licenceKey)) {
			listener.setupHelperFailed();
		}
	}

	/** A logged-in user is logged out first, so that another account can log in. */
	public void popLoginView() {
		if (user != null) {
			user = null;
			listener.didLogout();
		}
		new LoginView(this).show();
	}

	/** Asks the server for an order id, then offers the product for it. */
	public void paymentDefault(final PaymentParam param) {
		OrderIdRequest request = new OrderIdRequest(activity);
		request.putOrderParams(param.serverId, param.roleId, param.userId, param.zoneId);
		request.requestOrderId(new OrderIdCallback() {
			@Override
			public void onOrderId(String orderId) {
				if (orderId == null) {
					iabListener.paymentFailed("no order id");
				} else {
					new PaymentDialog(activity, billing, param, orderId, iabListener).show();
				}
			}
		});
	}

	public void roleReport(String profession, String serverId, String roleId, String roleName, String userId,
			int level) {
		ApiRequest request = new ApiRequest("post", HttpConfig.getHost(), "/role/report");
		request.addCommonParams(CommonParams.from(activity));
		request.addParam("profession", profession);
		request.addParam("serverId", serverId);
		request.addParam("roleId", roleId);
		request.addParam("roleName", roleName);
		request.addParam("account", userId);
		request.addIntParam("level", level);
		request.startRequest();
	}
}
