/*
 * Bridges Unity scripts to the BralaRo game SDK. Init creates the SDK on the UI thread, registers
 * login/logout and in-app billing listeners, and forwards each SDK event back to Unity via
 * UnitySendMessage to the object name passed to Init. Login, Recharge and RoleReport parse
 * '|'-separated strings from Unity and call into the SDK, so they rely on Init's UI-thread task
 * having already assigned mobvistaSDK. Recharge turns a numeric product index into a SKU and USD
 * price through two parallel arrays.
 */
package com.bralaro.mkhdsg;

import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.bralaro.account.po.MobUser;
import com.bralaro.define.GPOrder;
import com.bralaro.define.PaymentParam;
import com.bralaro.payment.BralaRoIABListener;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.BralaRoSDKListener;

import java.util.ArrayList;
import java.util.List;

public class VstarInterface {
	private BralaRoSDK mobvistaSDK;
	private String StrMessageObjName;
	/**
	 * Parallel to amountFloats: one index picks both a SKU and its price. For example, index 3
	 * gives "monkey_c" at 9.99, and indexes 0 and 1 both give "monkey_a" at 0.99.
	 */
	final String[] productIDStrings = new String[] {"monkey_a","monkey_a","monkey_b","monkey_c","monkey_d","monkey_e","monkey_f"};
	final float[] amountFloats = new float[] {0.99f,0.99f,4.99f,9.99f,29.99f,49.99f,99.99f};

	public void Init(String mString) {
		Log.d("Mobvista", "Init#" + mString);
		// Kept as the receiver name for every later UnitySendMessage callback.
		StrMessageObjName = mString;
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mobvistaSDK = BralaRoSDK.initSDK(
						UnityPlayer.currentActivity, false, false);
				if (mobvistaSDK == null) {
					Log.d("mobvistaSDK == null", "null#");
				}
				
				mobvistaSDK.setBralaRoSDKListener(new BralaRoSDKListener() {
					
					@Override
					public void didLoginSuccess(MobUser mobUser) {
						UnityPlayer.UnitySendMessage(StrMessageObjName,
								"CallbackLoginNotification",
								mobUser.getUserid());
					}
					
					@Override
					public void didLogout() {
						UnityPlayer.UnitySendMessage(StrMessageObjName, "CallbackExchangeUser",
								"CallbackExchangeUser");
					}
				});

				//设置支付参数（谷歌支付用）
				List<String> skus = new ArrayList<String>();
				skus.add("monkey_a");
				skus.add("monkey_b");
				skus.add("monkey_c");
				skus.add("monkey_d");
				skus.add("monkey_e");
				skus.add("monkey_f");
				
				// Purchase results reach Unity as "CallbackRecharge" with "success" or "fail"; the
				// start, pay-type and other-finish callbacks send nothing.
				mobvistaSDK.initPayment(skus, "YOUR_GOOGLE_PLAY_LICENSE_KEY", true, new BralaRoIABListener() {
					@Override
					public void setupHelperFailed() {
						Log.d("Mobvista", "setupHelperFailed");
					}
					
					@Override
					public void paymentSuccess(GPOrder order) {
						UnityPlayer.UnitySendMessage(StrMessageObjName, "CallbackRecharge", "success");
					}
					
					@Override
					public void paymentStart(String orderId) {
					}
					
					@Override
					public void paymentFailed(String reason) {
						UnityPlayer.UnitySendMessage(StrMessageObjName, "CallbackRecharge", "fail");
					}
					
					@Override
					public void onPayType(int type) {
					}
					
					@Override
					public void otherPaymentFinish() {
					}
				});
			}
		});
	}
	
	
	public void Login(String mString) {
		Log.d("Mobvista", "Login#" + mString);
		mobvistaSDK.popLoginView();
	}

	public void Recharge(String mString) {	
		// Expects at least six '|' fields: the first five go into PaymentParam in order and the
		// sixth is the product index. Fewer fields, or an index outside 0..6, throws before any
		// payment starts.
		String[] array = mString.split("\\|");
				Log.d("Mobvista", array[0]);
				Log.d("Mobvista", array[1]);
				Log.d("Mobvista", array[2]);
				Log.d("Mobvista", array[3]);
				Log.d("Mobvista", array[4]);
				Log.d("Mobvista", array[5]);// index into productIDStrings / amountFloats
		int productid = Integer.parseInt(array[5]);
		String productidString = productIDStrings[productid];
		float amountFloat = amountFloats[productid];
		final PaymentParam param = new PaymentParam(array[0], array[1], array[2],
				array[3], array[4],productidString, "productDescription", amountFloat, "USD", 	"extra");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mobvistaSDK.paymentDefault(param);
			}
		});
	}

	
	
	/**
	 * Expects five '|' fields; the fifth must parse as an int and becomes the last roleReport
	 * argument.
	 */
	public void RoleReport(String mString) {
		Log.d("Mobvista", "RoleReport#" + mString);
		String[] array = mString.split("\\|");
			Log.d("Mobvista", array[0]);
			Log.d("Mobvista", array[1]);
			Log.d("Mobvista", array[2]);
			Log.d("Mobvista", array[3]);
			Log.d("Mobvista", array[4]);
		mobvistaSDK.roleReport("profession", array[0], array[1],
				array[2], array[3],Integer.parseInt(array[4]));
	}

}
