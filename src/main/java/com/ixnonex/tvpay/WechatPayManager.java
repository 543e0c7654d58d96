/*
 * Channel manager that needs no separate account step. Login and logout report LOGIN_SUCCESS at
 * once. Pay only opens the page given by getChargePage, the gateway list, where the deposit itself
 * happens.
 */
package com.ixnonex.tvpay;

import android.app.Activity;
import android.content.Context;

import com.ixnonex.tvpay.activity.SelectGatewayActivity;
import com.ixnonex.tvpay.models.Order;

/**
 * WECHAT 渠道: 账号就是设备上报得到的账号, 充值在网关列表里完成
 */
public class WechatPayManager extends PayManager {

    @Override
    public String bulidServerMessage(Context context, Order order) {
        // The server message is the order id alone, with nothing else added.
        return order.orderId;
    }

    @Override
    public void login(Activity originalContext, LoginListener listener) {
        listener.onLoginResult(Constants.LoginStatusCode.LOGIN_SUCCESS);
    }

    @Override
    public void logout(Activity context, LogoutListener listener) {
        listener.onLogoutResult(Constants.LoginStatusCode.LOGIN_SUCCESS);
    }

    @Override
    public void pay(Activity context, Order order, PayListener listener) {
        // The listener hears PAY_EXECUTED as soon as the page is started, not when any payment
        // completes.
        jumpToChargePage(context);
        listener.onPayResult(Constants.PayStatusCode.PAY_EXECUTED);
    }

    @Override
    protected Class<? extends Activity> getChargePage() {
        return SelectGatewayActivity.class;
    }
}
