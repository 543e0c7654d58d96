/*
 * Tests the card deposit screen reached through the gateway list. A complete form shows a progress
 * dialog, posts the card and toasts the service's message, while a stopped service gives the
 * failure toast. Each missing field gives its own toast in the order the activity checks them, and
 * no dialog is ever shown.
 */
package com.ixnonex.tvpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ixnonex.tvpay.activity.CardPaymentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paystub.PaymentService;

public class CardPaymentTest extends GameTestBase {

	@Test
	public void cardIsPostedAndTheAnswerShown() throws Exception {
		CardPaymentActivity card = openGateway(R.id.youjoytvpay_btn_cardpay, CardPaymentActivity.class);
		card.findViewById(R.id.youjoytvpay_cardtype_btn_qq).performClick();
		card.findViewById(R.id.youjoytvpay_cardamount_50).performClick();
		((EditText) card.findViewById(R.id.youjoytvpay_edit_cardno)).setText("1234567890");
		((EditText) card.findViewById(R.id.youjoytvpay_edit_cardpass)).setText("8888");
		View deposit = card.findViewById(R.id.youjoytvpay_btn_cardpay_deposit);
		deposit.performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// drain waits for CardSubmitter's task and runs its callback on the main thread, after
		// which the dialog must be gone.
		drain();
		assertFalse(progress.isShowing());
		assertEquals("充值卡已提交，等待确认", ShadowToast.getTextOfLatestToast());

		service.stop();
		// The same complete form is submitted again with no service running, so the answer comes
		// back as a failure.
		deposit.performClick();
		drain();
		service = new PaymentService(PaymentService.KEY);
		// The failure text is the fixed one from onSubmitCardCompleted, not a msg from any answer.
		assertEquals("充值卡提交失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachMissingFieldShowsItsToastAndSendsNothing() throws Exception {
		CardPaymentActivity card = openGateway(R.id.youjoytvpay_btn_cardpay, CardPaymentActivity.class);
		View deposit = card.findViewById(R.id.youjoytvpay_btn_cardpay_deposit);
		deposit.performClick();
		assertEquals(card.getString(R.string.youjoytvpay_toasttext_selectcard_type), ShadowToast.getTextOfLatestToast());
		// Each step fills only the field the last toast asked for, so the next click reaches the
		// following check in onClick.
		card.findViewById(R.id.youjoytvpay_cardtype_btn_yidong).performClick();
		deposit.performClick();
		assertEquals(card.getString(R.string.youjoytvpay_toasttext_selectcard_amount), ShadowToast.getTextOfLatestToast());
		card.findViewById(R.id.youjoytvpay_cardamount_10).performClick();
		deposit.performClick();
		assertEquals(card.getString(R.string.youjoytvpay_toasttext_inputcard), ShadowToast.getTextOfLatestToast());
		((EditText) card.findViewById(R.id.youjoytvpay_edit_cardno)).setText("1234567890");
		deposit.performClick();
		assertEquals(card.getString(R.string.youjoytvpay_toasttext_inputpass), ShadowToast.getTextOfLatestToast());
		// No progress dialog was ever created, which shows that none of the clicks started a
		// submission.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
