package com.ixnonex.tvpay;

/**
 * Receives the result of PayManager.logout.
 */
public interface LogoutListener {
    void onLogoutResult(Constants.LoginStatusCode code);
}
