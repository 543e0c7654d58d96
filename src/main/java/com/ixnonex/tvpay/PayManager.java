/*
 * Base for per-channel payment managers: subclasses supply login, pay, server message building and
 * the charge Activity, while shared defaults cover logout, init, exit and the currency rate. Two
 * static helpers talk to the order backend. buildAlipayWebUrl assembles a query URL carrying
 * device id, app id, pay type and a token. generateOrder posts the order parameters and parses the
 * JSON reply into an Order. Both read from IxnoNexCommon.getInstance(), so that instance must be
 * available before either is called.
 */
package com.ixnonex.tvpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ixnonex.tvpay.helperclass.Requester;
import com.ixnonex.tvpay.models.Order;
import com.ixnonex.tvpay.utils.Config;
import com.ixnonex.tvpay.utils.Device;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各个接口
 */
public abstract class PayManager {

    public abstract String bulidServerMessage(Context context, Order order);
    public abstract void login(Activity originalContext, LoginListener listener);
    public abstract void pay(Activity context, Order order, PayListener listener);

    public void logout(Activity context){
        // TODO 每个渠道可能还有不同的登出逻辑
    }

    public void logout(Activity context, LogoutListener listener){
        // TODO 每个渠道可能还有不同的登出逻辑
    }

    /**
     * Subclasses name the Activity that jumpToChargePage launches.
     */
    protected abstract Class<? extends Activity> getChargePage();

    public void jumpToChargePage(Context context){
        Intent chargePageIntent = new Intent(context, getChargePage());
        context.startActivity(chargePageIntent);
    }

    public void init(Context context){}
    public void exit(Context context){}

    /**
     * The default rate is one unit of virtual currency per RMB; subclasses may override it.
     */
    public BigDecimal buyVirtualCurrencyForOneRMB(){
        return new BigDecimal(1);
    }

    public static String buildAlipayWebUrl(Context context, String ptype) {
        StringBuffer webUrlBuilder = new StringBuffer();
        String baseUrl = Config.getAlipayRequestUrl();


        IxnoNexCommon ixnoNexCommon = IxnoNexCommon.getInstance();
        String deviceId = Device.getDeviceId(context.getApplicationContext()); // 设备唯一识别码
        String appId = String.valueOf(ixnoNexCommon.getAppId());
        // Current epoch milliseconds, sent as rand so that each generated URL differs.
        String rand = String.valueOf(new Date().getTime());

        StringBuilder rawInfoBuilder = new StringBuilder();
        rawInfoBuilder.append(deviceId);
        rawInfoBuilder.append(appId);
        rawInfoBuilder.append(ptype);
        // The token input is deviceId, appId and ptype concatenated with no separators, then
        // passed through dontTouchMePlease; rand is not part of it.
        String tokenString = rawInfoBuilder.toString();
        if (ixnoNexCommon != null) {
            tokenString = ixnoNexCommon.dontTouchMePlease(tokenString);
        }

        // Values are inserted without URL encoding and appended directly after the base URL.
        String webUrl = String.format("?did=%s&appid=%s&ptype=%s&rand=%s&token=%s", deviceId, appId, ptype, rand, tokenString);
        webUrlBuilder.append(baseUrl).append(webUrl);
        return webUrlBuilder.toString();
    }

    /**
     * Calls Requester.post directly. It returns null when the response is empty, or when any of
     * the three JSON fields is missing or malformed.
     */
    public static Order generateOrder(Context context, Constants.ProductItem productItem) {
        IxnoNexCommon ixnoNexCommon = IxnoNexCommon.getInstance();

        Order order = null;
        String serverResponse = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Constants.ParamsName.DEVICE_ID, Device.getDeviceId(context));
        params.put(Constants.ParamsName.APP_ID, String.valueOf(ixnoNexCommon.getAppId()));
        params.put(Constants.ParamsName.MARKET_CHANNEL, ixnoNexCommon.getAppChannel());
        params.put(Constants.ParamsName.CHARGE_CHANNEL_ID, ixnoNexCommon.getPayChannel());

        // 调整金额
        double amount = productItem.price.doubleValue();
        // In debug mode the amount becomes the current channel's debugAmountRMB, which is 0.01 for
        // WECHAT whatever product was chosen.
        if (Constants.DEBUG) {
            amount = ConfigHelper.getPayChannel().debugAmountRMB;
            Log.d(Constants.DEBUG_TAG, "order amount " + amount + " | " + params);
        }
        // String.valueOf(double) renders a whole price with a trailing zero, so PRODUCT_PRICE_10
        // is sent as "10.0".
        params.put(Constants.ParamsName.AMOUNT, String.valueOf(amount));

        serverResponse = Requester.post(Constants.Url.CREATE_ORDER, params);
        if (!TextUtils.isEmpty(serverResponse)) {
            try {
                if (Constants.DEBUG) {
                    Log.d(Constants.DEBUG_TAG, "generateOrder result " + serverResponse);
                    Log.d(Constants.DEBUG_TAG, "generateOrder params " + params);
                }
                // The Order is created before parsing; on JSONException it is reset to null, so a
                // half-filled order is never returned.
                order = new Order();
                JSONObject jsonObj = new JSONObject(serverResponse);

                // getString throws when a key is absent, and the catch below turns that into a
                // null result.
                order.orderId = jsonObj.getString(Constants.ParamsName.TRADE_ID);
                order.amount = jsonObj.getString(Constants.ParamsName.TRADE_AMOUNT);
                order.status = jsonObj.getString(Constants.ParamsName.TRADE_STATUS);
            } catch (JSONException e) {
                e.printStackTrace();
                order = null;
            }
        }
        return order;
    }
}
