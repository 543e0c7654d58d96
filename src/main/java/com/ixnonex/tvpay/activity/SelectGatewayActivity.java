/*
 * Four buttons route to payment screens: Alipay to the amount picker, WeChat to BaseHostPayer
 * tagged with the WeChat channel code, card payment to CardPaymentActivity, and mobile payment to
 * the QR screen. Leaving with the back key starts a balance sync before the screen closes.
 */
package com.ixnonex.tvpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixnonex.tvpay.R;
import com.ixnonex.tvpay.IxnoNexCommon;

/**
 * Gateway list opened by IxnoNexCommon.deposit. Each button starts the screen for one payment
 * method.
 */
public class SelectGatewayActivity extends Activity implements View.OnClickListener {
	static final String tag = "SelectGatewayActivity";
	TextView alipay = null;
	TextView wechat = null;
	TextView cardpay = null;
	TextView mobilepay = null;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectgateway);
		
		alipay   = findViewById(R.id.youjoytvpay_btn_alipay);
		wechat = findViewById(R.id.youjoytvpay_btn_wechat);
		cardpay  = findViewById(R.id.youjoytvpay_btn_cardpay);
		mobilepay = findViewById(R.id.youjoytvpay_btn_mobilepay);
		
		alipay.setOnClickListener(this);
		wechat.setOnClickListener(this);
		cardpay.setOnClickListener(this);
		mobilepay.setOnClickListener(this);
		
		
		// Starting focus on Alipay gives remote navigation a place to begin.
		alipay.requestFocus();
	} 
	
	/**
	 * Logs the screen density, density scale, screen size in pixels and the layout width and
	 * height of pay_image's parent. If the current layout has no pay_image, findViewById returns
	 * null and the getParent call throws.
	 */
	private void test() {
		View v =  (View) findViewById(R.id.pay_image).getParent();
		float desity = getResources().getDisplayMetrics().densityDpi;
		float desity2 = getResources().getDisplayMetrics().density;
		float w = getResources().getDisplayMetrics().widthPixels;
		float h = getResources().getDisplayMetrics().heightPixels;
		Log.d(tag, String.format("%s desity: %s, desity2: %s width: %s height: %s; imageview size: (%s, %s)", tag, desity,desity2, w,h, v.getLayoutParams().width, v.getLayoutParams().height));
	}

	@Override
	public void onClick(View view) {
		// Views are compared by identity with the fields set in onCreate. A click from any other
		// view is ignored.
		if (view == alipay) {
			gotoAliPay();
		} else if (view == cardpay) {
			gotoCardPay();
		} else if (view == mobilepay) {
			gotoMobilePay();
		} else if (view == wechat){
			gotoWechatPay();
		}
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		//overrided "super.onKeyDown(keyCode, event)" method
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IxnoNexCommon.getInstance().syncAccountBalance();
			finish();
			return true;
	    } else { //other KeyEvents will come here
	        // Other keys are reported as unhandled, without calling super.
	        return false;
	    }
	} 
	
	public void gotoMobilePay() {
		Intent intent = new Intent(this, MobilePayActivity.class);
		startActivity(intent);
	}
	
	public void gotoAliPay() {
		Intent intent = new Intent(this, AlipaySelAmountActivity.class);
		// AlipaySelAmountActivity never reads this extra; it builds its own URL for each button.
		intent.putExtra("url", "");
		startActivity(intent);
	}
	
	public void gotoWechatPay(){
		Intent intent = new Intent(this, BaseHostPayer.class);
		// Code 200 is the value BaseHostPayer's switch checks before it opens WechatPayActivity.
		intent.putExtra(BaseHostPayer.KEY_PAY_CHANNEL, BaseHostPayer.KEY_PAY_CHANNEL_WECHAT);
		startActivity(intent);
	}
	
	public void gotoCardPay(){
		Intent intent = new Intent(this, CardPaymentActivity.class);
		startActivity(intent);
	}
}
