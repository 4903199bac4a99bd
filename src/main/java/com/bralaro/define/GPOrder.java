package com.bralaro.define;

/**
 * A Google Play purchase for an order id of the game's server.
 */
public class GPOrder {
	public final String orderId;
	public final String productId;
	public final String purchaseToken;

	public GPOrder(String orderId, String productId, String purchaseToken) {
		this.orderId = orderId;
		this.productId = productId;
		this.purchaseToken = purchaseToken;
	}
}
