/*
 * Tests the SDK's session rules. Before a successful start-up, login and logout show the store
 * alert and report nothing; after it, both report LOGIN_SUCCESS. exit leaves the SDK
 * uninitialised, so openPay does nothing until initSDK runs again. The Alipay web URL must carry
 * the device id, app id, ptype and a signed token.
 */
package com.ixnonex.tvpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.ixnonex.com.pokertexasznds;
import com.ixnonex.tvpay.activity.SelectGatewayActivity;
import com.norsanix.IxnonexWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import paystub.PaymentService;

public class SdkSessionTest extends GameTestBase {

	@Test
	public void loginAndLogoutNeedStartUpAndGoThroughTheChannel() throws Exception {
		// With the service stopped, the first start-up cannot succeed, so the SDK stays
		// uninitialised for the calls below.
		service.stop();
		pokertexasznds game = startSdk();
		service = new PaymentService(PaymentService.KEY);
		List<Constants.LoginStatusCode> results = new ArrayList<Constants.LoginStatusCode>();
		LoginListener login = results::add;
		LogoutListener logout = results::add;
		IxnoNexCommon.getInstance().login(game, login);
		StartupTest.assertStoreAlert(game);
		IxnoNexCommon.getInstance().logout(game, logout);
		StartupTest.assertStoreAlert(game);
		// Neither listener was called while the SDK was uninitialised.
		assertTrue(results.isEmpty());

		IxnonexWrapper.initSDK();
		drain();
		IxnoNexCommon.getInstance().login(game, login);
		IxnoNexCommon.getInstance().logout(game, logout);
		assertEquals(Arrays.asList(Constants.LoginStatusCode.LOGIN_SUCCESS, Constants.LoginStatusCode.LOGIN_SUCCESS), results);
		// The configured pay manager's charge page must be the gateway list.
		ConfigHelper.getPayManager().jumpToChargePage(game);
		next(game, SelectGatewayActivity.class);
	}

	@Test
	public void exitLeavesTheSdkUninitialisedUntilANewInit() throws Exception {
		pokertexasznds game = startSdk();
		IxnoNexCommon.getInstance().exit(game);
		assertFalse(IxnoNexCommon.getInstance().getSDKInitStatus());
		IxnonexWrapper.openPay();
		assertNull(shadowOf(game).getNextStartedActivity());

		IxnonexWrapper.initSDK();
		drain();
		IxnonexWrapper.openPay();
		next(game, SelectGatewayActivity.class);
		// Each start-up sends the game one balance entry, and both report 0.
		assertEquals(Arrays.asList("balance:0", "balance:0"), gameData());
	}

	@Test
	public void alipayWebUrlIsSigned() throws Exception {
		startSdk();
		String url = PayManager.buildAlipayWebUrl(app, "p2");
		Uri uri = Uri.parse(url);
		assertTrue(url.startsWith("https://sdk.examplepay.example/frontend/index_alipay.php?"));
		assertEquals(deviceId(), uri.getQueryParameter("did"));
		assertEquals("1005", uri.getQueryParameter("appid"));
		assertEquals("p2", uri.getQueryParameter("ptype"));
		// Unlike the amount screen's URL, this token signs device id, app id and ptype with no
		// channel between them.
		assertEquals(service.sign(deviceId() + "1005" + "p2"), uri.getQueryParameter("token"));
	}
}
