package com.ixnonex.tvpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnonex.tvpay.activity.BaseHostPayer;
import com.ixnonex.tvpay.activity.WechatPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import paystub.PaymentService;

public class WechatPayTest extends GameTestBase {

	@Test
	public void wechatShowsTheQrCodeOfANewOrder() throws Exception {
		BaseHostPayer chooser = openGateway(R.id.youjoytvpay_btn_wechat, BaseHostPayer.class);
		ViewGroup choices = (ViewGroup) chooser.findViewById(R.id.ixnonex_scroll);
		assertEquals(Constants.ProductItem.values().length, choices.getChildCount());
		// The second entry, index 1, is the product shown as 30元.
		choices.getChildAt(1).performClick();
		WechatPayActivity pay = next(chooser, WechatPayActivity.class);
		drain();
		assertTrue(decodeQR((ImageView) pay.findViewById(R.id.youjoytvpay_qrcode)).startsWith("weixin://wxpay/bizpayurl?order_id=T"));
		assertEquals("30元", ((TextView) pay.findViewById(R.id.pay_tv_amount)).getText().toString());
	}

	@Test
	public void failedOrderShowsNoCode() throws Exception {
		BaseHostPayer chooser = openGateway(R.id.youjoytvpay_btn_wechat, BaseHostPayer.class);
		// The service stops after the chooser opens but before the item is clicked, so only order
		// creation fails.
		service.stop();
		((ViewGroup) chooser.findViewById(R.id.ixnonex_scroll)).getChildAt(0).performClick();
		WechatPayActivity pay = next(chooser, WechatPayActivity.class);
		drain();
		// The replacement starts only after drain, so the order request has already failed against
		// the closed ports.
		service = new PaymentService(PaymentService.KEY);
		assertEquals("微信订单创建失败", ShadowToast.getTextOfLatestToast());
		assertNull(((ImageView) pay.findViewById(R.id.youjoytvpay_qrcode)).getDrawable());
	}
}
