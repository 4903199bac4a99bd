/*
 * Reports the owning payment dialog's cancel as a failed payment with reason "user cancel", when a
 * listener is set.
 */
package com.bralaro.payment;

import android.content.DialogInterface;

class PaymentCancelListener implements DialogInterface.OnCancelListener {
	
	final PaymentDialog owner;
	
	PaymentCancelListener(PaymentDialog dialog){
		this.owner = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		if (owner.listener != null) {
			owner.listener.paymentFailed("user cancel");
		}
	}
}
