package com.ixnonex.tvpay;

/**
 * Receives the result of PayManager.pay.
 */
public interface PayListener {
    void onPayResult(Constants.PayStatusCode code);
}
