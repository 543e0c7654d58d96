/*
 * Shows six amount buttons for Alipay. A press builds a request URL from the device id, the SDK's
 * app id and channel, a type code p1 to p6 and a millisecond timestamp. It adds a token computed
 * by the native dontTouchMePlease call and opens the URL in AlipayWebviewActivity. The back key
 * closes this screen.
 */
package com.ixnonex.tvpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixnonex.tvpay.R;
import com.ixnonex.tvpay.IxnoNexCommon;
import com.ixnonex.tvpay.utils.Config;
import com.ixnonex.tvpay.utils.Device;

import java.util.Date;

public class AlipaySelAmountActivity extends Activity implements View.OnClickListener {
	final String tag = "AlipaySelAmountActivity";
	TextView btn10 = null;
	TextView btn30 = null;
	TextView btn50 = null;
	TextView btn100 = null;
	TextView btn500 = null;
	TextView btn1000 = null;
	private String deviceId = null;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipayselamount);
		
		btn10   = findViewById(R.id.youjoytvpay_btn_alipay_amt10);
		btn30   = findViewById(R.id.youjoytvpay_btn_alipay_amt30);
		btn50   = findViewById(R.id.youjoytvpay_btn_alipay_amt50);
		btn100  = findViewById(R.id.youjoytvpay_btn_alipay_amt100);
		btn500  = findViewById(R.id.youjoytvpay_btn_alipay_amt500);
		btn1000 = findViewById(R.id.youjoytvpay_btn_alipay_amt1000);
		
		// Starting focus on the first button gives remote navigation a place to begin.
		btn10.requestFocus();
		
		btn10.setOnClickListener(this);
		btn30.setOnClickListener(this);
		btn50.setOnClickListener(this);
		btn100.setOnClickListener(this);
		btn500.setOnClickListener(this);
		btn1000.setOnClickListener(this);
	} 
	
	@Override
	public void onClick(View view) {
		// The buttons map in order to type codes p1 through p6, which go into both ptype and the
		// token input.
		if(view == btn10) {
			openAlipayWebview("p1");
		} else if(view == btn30) {
			openAlipayWebview("p2");
		} else if(view == btn50) {
			openAlipayWebview("p3");
		} else if(view == btn100) {
			openAlipayWebview("p4");
		} else if(view == btn500) {
			openAlipayWebview("p5");
		} else if(view == btn1000) {
			openAlipayWebview("p6");
		}
	}
	
	public void openAlipayWebview(String type) {
		String baseUrl = Config.getAlipayRequestUrl();
		
		IxnoNexCommon inst = IxnoNexCommon.getInstance();
		String channel = inst.getAppChannel();
		String deviceId = Device.getDeviceId(this);
		String appId = String.valueOf(inst.getAppId());
		// The timestamp goes only into rand and not into the token input, so repeated presses of
		// the same button produce the same token.
		String timestamp = String.valueOf(new Date().getTime());
		// Values are joined as they are, without URL encoding.
		String url = baseUrl+"?did="+deviceId+"&appid="+appId+"&channel="+channel+"&ptype="+type+"&rand="+timestamp;
		// The token input is a plain join with no separators: device id abc, app id 12, channel
		// default and type p1 give abc12defaultp1.
		String token = deviceId+appId+channel+type;
		if(inst != null)
			token = inst.dontTouchMePlease(token);
		url += "&token="+token;
		
		Intent intent = new Intent(this, AlipayWebviewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
	        return true;
	    } else { //other KeyEvents are not handled
	        return false;
	    }
	} 
	
	
}
