/*
 * Shows a WeChat payment QR code for one product. onCreate reads the ProductItem from the intent
 * extra, clears the QR view that MobilePayActivity provides, and starts CodeUrlRequest. Off the
 * main thread, that task creates an order and then requests the WeChat QR order for it. Back on
 * the main thread, it either toasts a failure or draws the QR bitmap of the returned code URL
 * together with the product's price.
 */
package com.ixnonex.tvpay.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.ixnonex.tvpay.Constants;
import com.ixnonex.tvpay.R;
import com.ixnonex.tvpay.helperclass.WechatHelper;
import com.ixnonex.tvpay.models.Order;
import com.ixnonex.tvpay.models.WechatCodeUrl;

/**
 * Creates an order and its WeChat QR order for the product that BaseHostPayer hands on, and shows
 * the QR code of its code_url with the amount.
 */
public class WechatPayActivity extends MobilePayActivity {
	private Constants.ProductItem productItem = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra key, spelled exactly as here, must match the one the starting activity used.
		productItem = (Constants.ProductItem) getIntent().getSerializableExtra("IXNONEX_PORODUCT_ID");
		// No code shows until the WeChat one arrives.
		qrcode.setImageDrawable(null);
		new CodeUrlRequest().execute();
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.activity_wechat_pay;
	}

	private class CodeUrlRequest extends AsyncTask<Void, Void, WechatCodeUrl> {
		@Override
		protected WechatCodeUrl doInBackground(Void... params) {
			Order order = WechatHelper.generateOrder(WechatPayActivity.this, productItem);
			if (order == null) {
				return null;
			}
			WechatHelper.WechatResponse wechatQR = WechatHelper.generateQR(WechatPayActivity.this, productItem, order);
			// A reply whose resultCode is not SUCCESS is treated like a null reply, so
			// onPostExecute shows the failure toast.
			if (wechatQR == null || !"SUCCESS".equals(wechatQR.resultCode)) {
				return null;
			}
			WechatCodeUrl codeUrl = new WechatCodeUrl();
			codeUrl.setOrder(order);
			codeUrl.setWechatQR(wechatQR);
			return codeUrl;
		}

		@Override
		protected void onPostExecute(WechatCodeUrl codeUrl) {
			if (codeUrl == null) {
				Toast.makeText(WechatPayActivity.this, "微信订单创建失败", Toast.LENGTH_LONG).show();
				return;
			}
			// A WriterException from generateQR is only logged. The view then stays empty and the
			// amount text below is never set.
			try {
				qrcode.setImageBitmap(generateQR(codeUrl.getWechatQR().codeUrl));
				((TextView) findViewById(R.id.pay_tv_amount)).setText(productItem.price + "元");
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}
}
