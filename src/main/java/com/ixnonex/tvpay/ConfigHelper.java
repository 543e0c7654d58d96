/*
 * Picks the payment channel, currently fixed to WECHAT, and builds its matching PayManager; any
 * other channel would yield null.
 */
package com.ixnonex.tvpay;

/**
 * 管理配置相关
 */
public class ConfigHelper {
    public static final PayManager getPayManager() {
        Constants.PayChannel payChannel = getPayChannel();
        switch (payChannel) {
            case WECHAT:
                return new WechatPayManager();
        }
        return null;
    }

    public static final Constants.PayChannel getPayChannel() {
        return Constants.PayChannel.WECHAT;
    }
}
