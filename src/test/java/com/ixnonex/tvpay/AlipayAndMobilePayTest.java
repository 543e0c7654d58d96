/*
 * Robolectric tests of two gateways reached from the gateway list. One is the Alipay amount
 * screen, whose buttons start a web page with a signed URL. The other is the mobile-pay screen,
 * whose QR code holds a payment URL carrying the device id, app id and channel.
 */
package com.ixnonex.tvpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixnonex.tvpay.activity.AlipaySelAmountActivity;
import com.ixnonex.tvpay.activity.AlipayWebviewActivity;
import com.ixnonex.tvpay.activity.MobilePayActivity;

import org.junit.Test;

public class AlipayAndMobilePayTest extends GameTestBase {

	@Test
	public void alipayOpensTheSignedPageOfTheChosenAmount() throws Exception {
		AlipaySelAmountActivity amounts = openGateway(R.id.youjoytvpay_btn_alipay, AlipaySelAmountActivity.class);
		int[] buttons = {R.id.youjoytvpay_btn_alipay_amt10, R.id.youjoytvpay_btn_alipay_amt30, R.id.youjoytvpay_btn_alipay_amt50,
				R.id.youjoytvpay_btn_alipay_amt100, R.id.youjoytvpay_btn_alipay_amt500, R.id.youjoytvpay_btn_alipay_amt1000};
		// The six buttons must map in order to ptype p1 through p6. getNextStartedActivity removes
		// each intent as it reads it, so every pass reads the intent of its own click.
		for (int i = 0; i < buttons.length; i++) {
			amounts.findViewById(buttons[i]).performClick();
			String url = shadowOf(amounts).getNextStartedActivity().getStringExtra("url");
			assertEquals("p" + (i + 1), Uri.parse(url).getQueryParameter("ptype"));
		}

		// peekNextStartedActivity leaves the intent queued, so next() below can still build the
		// web page from it.
		amounts.findViewById(R.id.youjoytvpay_btn_alipay_amt50).performClick();
		String url = shadowOf(amounts).peekNextStartedActivity().getStringExtra("url");
		Uri uri = Uri.parse(url);
		assertTrue(url.startsWith("https://sdk.examplepay.example/frontend/index_alipay.php?"));
		assertEquals(deviceId(), uri.getQueryParameter("did"));
		assertEquals("1005", uri.getQueryParameter("appid"));
		assertEquals("znds", uri.getQueryParameter("channel"));
		// The token must equal the service's signature of device id, app id, channel and ptype
		// joined in that order, with p3 being the 50 button.
		assertEquals(service.sign(deviceId() + "1005znds" + "p3"), uri.getQueryParameter("token"));
		AlipayWebviewActivity page = next(amounts, AlipayWebviewActivity.class);
		// The web page must load exactly the URL that the amount screen put in the intent.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.youjoytvpay_alipay_webview)).getLastLoadedUrl());

		amounts.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(amounts.isFinishing());
	}

	@Test
	public void mobilePayShowsTheQrCodeOfItsUrl() throws Exception {
		MobilePayActivity mobilePay = openGateway(R.id.youjoytvpay_btn_mobilepay, MobilePayActivity.class);
		ImageView qrcode = (ImageView) mobilePay.findViewById(R.id.youjoytvpay_qrcode);
		assertEquals(174, ((BitmapDrawable) qrcode.getDrawable()).getBitmap().getWidth());
		// Decoding the shown bitmap checks what the code contains, not only that an image is
		// present.
		assertEquals("https://pay.examplepay.example/?deviceId=" + deviceId() + "&appId=1005&channel=znds", decodeQR(qrcode));
	}
}
