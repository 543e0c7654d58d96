/*
 * Callbacks for SDK initialization outcome, payment completion and balance updates, delivered to
 * whoever implements them.
 */
package com.ixnonex.tvpay;

import java.math.BigDecimal;

public interface TvPayListener {
	void onSDKInitSuccess();
	
	/**
	 * Unlike the payment callback, this reports failure without any error code or reason.
	 */
	void onSDKInitFailed();
	
	/**
	 * 支付完成回调接口
	 */
	void onPayResult(Boolean isSuccess,int errorCode,String amount,String cpOrderId,String spQueryId);
	
	/**
	 * 余额更新回调
	 */
	void onBalanceUpdated(BigDecimal balance);
}
