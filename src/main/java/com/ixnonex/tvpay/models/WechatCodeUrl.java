/*
 * Pairs an Order with the WeChat response produced for it so both travel as one object; plain
 * accessors with no checks, and either field is null until set.
 */
package com.ixnonex.tvpay.models;

import com.ixnonex.tvpay.helperclass.WechatHelper;

public class WechatCodeUrl {
    private Order order;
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
     * @return order
     */
    public Order getOrder() {
        return order;
    }

    /**
     * @param order 要设置的 order
     */
    public void setOrder(Order order) {
        this.order = order;
    }


}
