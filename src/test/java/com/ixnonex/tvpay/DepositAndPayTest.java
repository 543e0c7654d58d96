/*
 * Tests the balance flow as the game sees it. This covers opening the gateway list, ignoring a
 * repeated openPay, syncing the balance on back, failed or refused balance pulls, and pay either
 * deducting or being refused. gameData reads what reached the game's script, as entries such as
 * balance:40 and deduct:30.
 */
package com.ixnonex.tvpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.ixnonex.com.pokertexasznds;
import com.ixnonex.tvpay.activity.SelectGatewayActivity;
import com.norsanix.IxnonexWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import paystub.PaymentService;

public class DepositAndPayTest extends GameTestBase {

	@Test
	public void openPayOpensTheGatewaysOnceAndBackSyncsTheBalance() throws Exception {
		pokertexasznds game = startSdk();
		IxnonexWrapper.openPay();
		SelectGatewayActivity gateways = next(game, SelectGatewayActivity.class);
		for (int id : new int[] {R.id.youjoytvpay_btn_alipay, R.id.youjoytvpay_btn_wechat, R.id.youjoytvpay_btn_cardpay, R.id.youjoytvpay_btn_mobilepay}) {
			assertTrue(gateways.findViewById(id).isShown());
		}
		// A second openPay right away starts nothing. After the 1500 ms sleep, a third one opens
		// the list again.
		IxnonexWrapper.openPay();
		assertNull(shadowOf(game).getNextStartedActivity());
		Thread.sleep(1500);
		IxnonexWrapper.openPay();
		next(game, SelectGatewayActivity.class);

		// Crediting 40 before pressing back makes the sync on back report 40, after the 0 reported
		// at start-up.
		service.credit(deviceId(), new BigDecimal(40));
		gateways.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		drain();
		assertTrue(gateways.isFinishing());
		assertEquals(Arrays.asList("balance:0", "balance:40"), gameData());
	}

	@Test
	public void failedOrRefusedBalancePullGivesZeroAndKeepsTheCache() throws Exception {
		service.credit(deviceId(), new BigDecimal(40));
		startSdk();
		// Both syncs report 0. The first has no service to reach, and the second meets a service
		// that signs with another key. The cached balance stays 40, as the last assertion checks.
		service.stop();
		IxnoNexCommon.getInstance().syncAccountBalance();
		drain();
		service = new PaymentService("another key");
		IxnoNexCommon.getInstance().syncAccountBalance();
		drain();
		assertEquals(Arrays.asList("balance:40", "balance:0", "balance:0"), gameData());
		// compareTo is used because BigDecimal.equals also compares scale, so 40 and 40.00 would
		// differ.
		assertEquals(0, new BigDecimal(40).compareTo(IxnoNexCommon.getInstance().getAccountBalance()));
	}

	@Test
	public void payDeductsFromTheBalance() throws Exception {
		service.credit(deviceId(), new BigDecimal(100));
		startSdk();
		IxnonexWrapper.pay("order-1", 30);
		drain();
		// A balance of 100 less a pay of 30 gives balance:70, logged before deduct:30.
		assertEquals(Arrays.asList("balance:100", "balance:70", "deduct:30"), gameData());
	}

	@Test
	public void refusedOrFailedPaySendsTheGameNothing() throws Exception {
		service.credit(deviceId(), new BigDecimal(10));
		startSdk();
		IxnonexWrapper.pay("order-1", 30);
		drain();
		// With a balance of 10, a pay of 30 sends the game nothing beyond the start-up balance.
		assertEquals(Arrays.asList("balance:10"), gameData());

		final List<Integer> codes = new ArrayList<Integer>();
		IxnoNexCommon.getInstance().registerSDKListener(new TvPayListener() {
			public void onSDKInitSuccess() {}
			public void onSDKInitFailed() {}
			public void onBalanceUpdated(BigDecimal balance) {}
			public void onPayResult(Boolean isSuccess, int errorCode, String amount, String orderId, String spQueryId) {
				codes.add(errorCode);
			}
		});
		IxnonexWrapper.pay("order-2", 30);
		drain();
		service.stop();
		IxnonexWrapper.pay("order-3", 5);
		drain();
		service = new PaymentService(PaymentService.KEY);
		// order-2 is refused for lack of balance and order-3 fails with no service running, which
		// gives the two error codes in that order.
		assertEquals(Arrays.asList(IxnoNexCommon.payErrorInsufficientBalance, IxnoNexCommon.payErrorOther), codes);
	}
}
