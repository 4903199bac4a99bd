/*
 * Tests Recharge from Unity through the order-id request, a loading dialog and PaymentDialog. The
 * result reaches Unity as CallbackRecharge(success) or CallbackRecharge(fail). Paying while
 * GooglePlayBilling's paid flag is off, cancelling the dialog, or a refusal by the server each
 * fail.
 */
package com.bralaro.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.bralaro.SdkHost;
import com.bralaro.net.RequestSigner;
import com.bralaro.server.GameServer.Received;
import com.bralaro.view.LoadingDialog;
import com.google.play.billing.GooglePlayBilling;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RechargeTest extends SdkHost {
	private static final String FAIL = "GameObj.CallbackRecharge(fail)";

	private Dialog paymentDialog() throws Exception {
		unity.Recharge("f0|f1|f2|f3|f4|3");
		await(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog);
		return ShadowDialog.getLatestDialog();
	}

	private void pay() throws Exception {
		paymentDialog().getWindow().getDecorView().findViewWithTag("pay").performClick();
	}

	@Test
	public void unpaidPurchaseFails() throws Exception {
		Dialog dialog = paymentDialog();
		// The first dialog shown is the spinner that ran while the order id was requested.
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof LoadingDialog);
		TextView product = (TextView) dialog.getWindow().getDecorView().findViewWithTag("product");
		// PaymentDialog's layout: productId, a colon, the description, the float amount and the
		// currency.
		assertEquals("monkey_c: productDescription 9.99 USD", product.getText().toString());
		dialog.getWindow().getDecorView().findViewWithTag("pay").performClick();
		// The purchase runs inside the click, so the failure is already listed without waiting.
		assertEquals(Arrays.asList(FAIL), UnityPlayer.messages);

		Map<String, String> order = server.next("/order/getId").params;
		// The flag is recomputed from the serverId, account, roleId and time that were sent, using
		// the same signer.
		assertEquals(RequestSigner.sign(order.get("serverId") + order.get("account") + order.get("roleId")
				+ "YOUR_SIGN_SALT" + order.get("time")), order.get("flag"));
	}

	@Test
	public void paidPurchaseSucceeds() throws Exception {
		GooglePlayBilling.setPaid(true);
		pay();
		assertEquals(Arrays.asList("GameObj.CallbackRecharge(success)"), UnityPlayer.messages);
	}

	@Test
	public void closingThePaymentDialogFails() throws Exception {
		paymentDialog().cancel();
		await(() -> !UnityPlayer.messages.isEmpty());
		assertEquals(Arrays.asList(FAIL), UnityPlayer.messages);
	}

	@Test
	public void serverRefusalFailsWithoutPaymentDialog() throws Exception {
		// With an empty first field the server refuses, so onOrderId gets null and paymentFailed
		// runs without any PaymentDialog.
		unity.Recharge("|f1|f2|f3|f4|3");
		await(() -> !UnityPlayer.messages.isEmpty());
		assertEquals(Arrays.asList(FAIL), UnityPlayer.messages);
		assertFalse(ShadowDialog.getLatestDialog() instanceof PaymentDialog);
	}
}
