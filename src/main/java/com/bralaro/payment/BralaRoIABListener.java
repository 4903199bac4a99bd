package com.bralaro.payment;

import com.bralaro.define.GPOrder;

/**
 * What the SDK tells the game about Google Play payments.
 */
public interface BralaRoIABListener {
	void setupHelperFailed();

	void paymentSuccess(GPOrder order);

	void paymentStart(String orderId);

	void paymentFailed(String reason);

	void onPayType(int type);

	void otherPaymentFinish();
}
