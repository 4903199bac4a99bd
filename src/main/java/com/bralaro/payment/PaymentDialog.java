/*
 * Builds the dialog from plain views. A pay click closes it, reports paymentStart with the order
 * id, and buys the product through GooglePlayBilling. It then reports paymentSuccess with a
 * GPOrder holding the returned token, or paymentFailed("unpaid") when no token comes back.
 */
package com.bralaro.payment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralaro.define.GPOrder;
import com.bralaro.define.PaymentParam;
import com.google.play.billing.GooglePlayBilling;

/**
 * Shows the product with its amount and currency, and a pay button that buys it from Google Play
 * for the order id. Closing the dialog is reported through PaymentCancelListener.
 */
public class PaymentDialog extends Dialog {
	BralaRoIABListener listener;

	public PaymentDialog(Activity activity, final GooglePlayBilling billing, final PaymentParam param,
			final String orderId, BralaRoIABListener listener) {
		super(activity);
		this.listener = listener;
		setOnCancelListener(new PaymentCancelListener(this));
		TextView product = new TextView(activity);
		// RechargeTest finds the views by these tags.
		product.setTag("product");
		product.setText(param.productId + ": " + param.productDescription + " " + param.amount + " " + param.currency);
		Button pay = new Button(activity);
		pay.setTag("pay");
		pay.setText("Pay");
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// dismiss, unlike cancel, does not run the cancel listener, so a pay click is
				// reported only by the calls below.
				dismiss();
				PaymentDialog.this.listener.paymentStart(orderId);
				// A null token counts as unpaid; any other token becomes the GPOrder's
				// purchaseToken.
				String token = billing.purchase(param.productId, orderId);
				if (token == null) {
					PaymentDialog.this.listener.paymentFailed("unpaid");
				} else {
					PaymentDialog.this.listener.paymentSuccess(new GPOrder(orderId, param.productId, token));
				}
			}
		});
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(product);
		layout.addView(pay);
		setContentView(layout);
	}
}
