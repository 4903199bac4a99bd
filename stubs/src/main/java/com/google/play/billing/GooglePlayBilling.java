package com.google.play.billing;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Google Play billing. Setup takes the SKUs and the app's licence key; a purchase
 * answers unpaid (null) unless a test has called setPaid(true), and then gives a purchase token.
 */
public class GooglePlayBilling {
	private static boolean paid = false;

	private List<String> skus;

	/** Tests only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public boolean setup(List<String> skus, String licenceKey) {
		this.skus = skus;
		return licenceKey != null && licenceKey.length() > 0 && !skus.isEmpty();
	}

	/** The purchase token, or null when the SKU is not set up or the purchase is unpaid. */
	public String purchase(String sku, String payload) {
		if (!paid || !skus.contains(sku)) {
			return null;
		}
		return sku + "." + payload + "." + UUID.randomUUID();
	}
}
