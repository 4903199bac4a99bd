/*
 * Holds one purchase, set once by the constructor. paymentDefault sends serverId, roleId, userId
 * and zoneId to ask for an order id, and PaymentDialog shows productId, productDescription, amount
 * and currency, then buys productId.
 */
package com.bralaro.define;

/**
 * One purchase: the order's server, role, user and zone fields, and the product to buy.
 */
public class PaymentParam {
	public final String serverId;
	public final String roleId;
	public final String roleName;
	public final String userId;
	public final String zoneId;
	public final String productId;
	public final String productDescription;
	/**
	 * A float, so the dialog prints it as Java's float text, for example 9.99.
	 */
	public final float amount;
	public final String currency;
	public final String extra;

	public PaymentParam(String serverId, String roleId, String roleName, String userId, String zoneId,
			String productId, String productDescription, float amount, String currency, String extra) {
		this.serverId = serverId;
		this.roleId = roleId;
		this.roleName = roleName;
		this.userId = userId;
		this.zoneId = zoneId;
		this.productId = productId;
		this.productDescription = productDescription;
		this.amount = amount;
		this.currency = currency;
		this.extra = extra;
	}
}
