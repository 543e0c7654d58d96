/*
 * Product screen for a chosen pay channel, built on AmountChooserActivity and overriding its
 * layout and pay-button hooks. When an item's pay button is pressed, the KEY_PAY_CHANNEL extra
 * picks the next screen. Only the WeChat code opens anything, starting WechatPayActivity with the
 * item. Any other value, including a missing extra read as -1, does nothing. Back starts a balance
 * sync and closes the screen.
 */
package com.ixnonex.tvpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ixnonex.tvpay.Constants;
import com.ixnonex.tvpay.R;
import com.ixnonex.tvpay.IxnoNexCommon;

/**
 * 这是一个基础的支付接收类, 通过支付渠道来展示不同的支付界面
 * 支付界面都跟{@link #getContentResource()} 相关
 *
 */
public class BaseHostPayer extends AmountChooserActivity {
	protected static final String TAG = "ThirdPayer";
	protected static final boolean DEBUG = Constants.DEBUG; 
	/** Intent extra key holding the pay channel **/
	public static final String KEY_PAY_CHANNEL = "IXNONEX_PAY_CHANNEL";
	
	/** Payment price extra key */
	public static final String KEY_PAYMENT_PRICE = "third_payment_price";
	/** Payment quantity extra key */
	public static final String KEY_PAYMENT_QUANTITY = "third_payment_quantity";
	private Constants.ProductItem  productItem;
	private int productQuantity;
	public final static int KEY_PAY_CHANNEL_ALIPAY = 100;
	public final static int KEY_PAY_CHANNEL_WECHAT = 200;
	
	 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(this);
	}
	
	@Override
	protected int getContentResource() {
		return R.layout.activity_letv_payment;
	}

	@Override
	protected void onPayButtonClick(Constants.ProductItem item) {
		super.onPayButtonClick(item);
		productItem = item;
		productQuantity = 1;
		int channel = getIntent().getIntExtra(KEY_PAY_CHANNEL, -1);
		Intent targetIntent = null;
		switch (channel) {
		case KEY_PAY_CHANNEL_WECHAT:
			targetIntent = new Intent(this, WechatPayActivity.class);
			// The receiving screen must read this exact key string. Passing the item as an extra
			// requires ProductItem to match a putExtra overload such as Serializable or
			// Parcelable.
			targetIntent.putExtra("IXNONEX_PORODUCT_ID", item);
			break;
		default:
			break;
		}
		if (targetIntent != null){
			startActivity(targetIntent);
		}
	}
	
	/**
	 * Empty hook, called from onCreate after super.onCreate, for subclasses to run their own
	 * setup.
	 */
	protected void init(Activity context){
		
	}
	
	private void showMessage(String str){
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit(this);
	        return true;
	    } else { //other KeyEvents are not handled
	        return false;
	    }
	}
	
	protected void exit(Activity context) {
		// Starts the balance pull and finishes at once, without waiting for the result.
		IxnoNexCommon.getInstance().syncAccountBalance();
		finish();
	}

	
}
