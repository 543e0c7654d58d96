package com.ixnonex.tvpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixnonex.com.pokertexasznds;
import com.norsanix.IxnonexWrapper;

import java.math.BigDecimal;
import java.util.Arrays;

import org.ExitApp.ExitApp;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import paystub.PaymentService;

public class StartupTest extends GameTestBase {

	@Test
	public void gameStartsAndGetsItsBalance() throws Exception {
		// Crediting before startSdk makes the device-report answer carry balance 25.
		service.credit(deviceId(), new BigDecimal(25));
		pokertexasznds game = startSdk();
		assertSame(game, IxnonexWrapper.cx);
		assertSame(game, ExitApp.cx);
		assertEquals(Arrays.asList("balance:25"), gameData());
		assertTrue(IxnoNexCommon.getInstance().getSDKInitStatus());
	}

	@Test
	public void failedOrRefusedReportLeavesSdkUninitialised() throws Exception {
		// Stopping closes both listeners, so the device report at start gets no answer.
		service.stop();
		pokertexasznds game = startSdk();
		IxnonexWrapper.pay("order-1", 5);
		assertStoreAlert(game);

		// Tokens signed with the native key no longer match this key, so every report is refused
		// with code 1.
		service = new PaymentService("another key");
		IxnonexWrapper.initSDK();
		drain();
		IxnonexWrapper.openPay();
		assertStoreAlert(game);
		// Neither failed start hands any data to the game.
		assertTrue(gameData().isEmpty());
	}

	/**
	 * Dismissing the alert lets the next call find a fresh latest dialog. A null next activity
	 * shows the store call opened no payment screen.
	 */
	static void assertStoreAlert(Activity game) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("商店初始化失败", shadowOf(alert).getMessage());
		alert.dismiss();
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
