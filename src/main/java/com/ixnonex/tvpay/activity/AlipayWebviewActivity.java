/*
 * Loads the URL from the url extra in a WebView with JavaScript enabled and caching off, and keeps
 * every later navigation inside the same view. Any page load that hits an SSL error is cancelled.
 */
package com.ixnonex.tvpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ixnonex.tvpay.R;

public class AlipayWebviewActivity extends Activity {
	RelativeLayout m_webLayout;
	WebView m_webView;
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_alipaywebview);
		
		Intent i = getIntent();
		String url = i.getStringExtra("url");
		
		m_webView = findViewById(R.id.youjoytvpay_alipay_webview);
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		m_webView.loadUrl(url);
		
		m_webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A URL containing tel: anywhere is ignored, and every other URL loads in this
				// view. Returning true in both cases stops the system from opening the link
				// elsewhere.
				if(url.indexOf("tel:") < 0) {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// The screen finishes with result code 20 only when the page has history. On the first
		// page, Back falls through to the default key handling instead.
		if(keyCode == KeyEvent.KEYCODE_BACK && m_webView.canGoBack()) {
			Intent intent =new Intent(); 
			setResult(20, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	} 
}
