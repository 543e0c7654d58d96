package com.ixnonex.tvpay.models;

import com.ixnonex.tvpay.helperclass.WechatHelper;

public class WechatCodeUrl {
    private Order orderId;
    private WechatHelper.WechatResponse wechatQR;

    /**
     * @return wechatQR
     */
    public WechatHelper.WechatResponse getWechatQR() {
        return wechatQR;
    }

    /**
     * @param wechatQR 要设置的 wechatQR
     */
    public void setWechatQR(WechatHelper.WechatResponse wechatQR) {
        this.wechatQR = wechatQR;
    }

    /**
     * @return orderId
     */
    public Order getOrderId() {
        return orderId;
    }

    /**
     * @param orderId 要设置的 orderId
     */
    public void setOrderId(Order orderId) {
        this.orderId = orderId;
    }


}
