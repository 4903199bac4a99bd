package com.bralaro.payment;

public interface OrderIdCallback {
	/** The server's order id, or null when the request failed or was refused. */
	void onOrderId(String orderId);
}
