package com.ixnonex.tvpay;

/**
 * Receives the result of PayManager.login.
 */
public interface LoginListener {
    void onLoginResult(Constants.LoginStatusCode code);
}
