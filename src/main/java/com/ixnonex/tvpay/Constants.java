/*
 * Holds the SDK's shared constants: request URLs, form parameter keys, login and pay status enums,
 * device brand keywords, pay channels with their debug amounts, and the purchasable products keyed
 * by an id derived from price. PayManager reads these when it builds order requests and parses the
 * replies.
 */
package com.ixnonex.tvpay;

import java.math.BigDecimal;

/**
 * 存放所有的常量
 */
public class Constants {
    /**
     * Mutable rather than final; when true, generateOrder swaps the product price for the
     * channel's debug amount and logs the request and response.
     */
    public static boolean DEBUG = false;

    public static class Url {
        public static final String CREATE_ORDER = "http://pay.tvpay.example/index.php?a=index&a=sdk_order";
        public static final String XIAOMI_QUERY_ORDER = "http://mis.migc.xiaomi.com/api/biz/service/queryOrder.do";
        public static final String XIAOMI_VERIFY_SESSION = "http://mis.migc.xiaomi.com/api/biz/service/verifySession.do";
        public static final String WECHAT_QR_ORDER = "http://pay.tvpay.example/static/new_sdk/Api_weixin.php";
    }

    public enum LoginStatusCode {
        LOGIN_SUCCESS,
        LOGIN_FAIL,
        LOGIN_CANCEL,
        LOGIN_EXECUTED
    }

    /**
     * Keys for form fields posted when creating an order; the last three name the fields read back
     * from the order response JSON.
     */
    public static class ParamsName {
        public static final String APP_ID = "app_id";
        public static final String CHARGE_CHANNEL_ID = "charge_channel_id";
        public static final String DEVICE_ID = "device_id";
        public static final String MARKET_CHANNEL = "market_channel";
        public static final String AMOUNT = "charge_amount";
        public static final String ORDER_ID = "order_id";
        public static final String IP = "ip";
        public static final String PACKAGE_NAME = "package_name";
        public static final String LETV_APP_KEY = "appKey";

        public static final String TRADE_AMOUNT = "total_fee";
        public static final String TRADE_STATUS = "trade_status";
        public static final String TRADE_ID = "out_trade_no";
    }

    public static final String LETV_SDK_APPKEY = "LetvSDKAppKey";

    public static final String PRODUCT_NAME = "乐币";
    public static final String DEBUG_TAG = "TVPAY_SDK";

    public static final int DEFAULT_PRODUCT_COUNT = 1;

    public enum PayStatusCode {
        PAY_SUCCESS,
        PAY_FAIL,
        PAY_CANCEL,
        //正在支付
        PAY_EXECUTED,
        PAY_NOT_LOGIN
    }

    /**
     * Each brand pairs a display name with one or more keywords; the varargs constructor lets
     * XIAOMI and TMALL carry two keywords while the rest carry one.
     */
    public static enum DeviceModel {
        XIAOMI("小米", "xiaomi", "mibox"),
        TMALL("天猫", "tmall", "tmb"),
        DIYOMATE("迪优美特", "diyomate"),
        INPHIC("英菲克", "inphic"),
        IDER("忆典", "ider"),
        _10MOONS("天敏", "10moons"),
        KAIBOER("开博尔", "kaiboer"),
        GIEC("杰科", "giec"),
        LG("乐光", "LG"),
        HYUNDAI("现代", "hyundai"),
        SKYWORTH("创维", "skyworth"),
        HUAWEI("华为", "huawei"),
        HIMEDIA("海美迪", "himedia"),
        MELE("迈乐", "mele"),
        LETV("小米", "xiaomi");
        public final String readableName;
        public final String[] keywords;

        private DeviceModel(String readableName, String... keywords) {
            this.readableName = readableName;
            this.keywords = keywords;
        }
    };

    /**
     * id is a numeric channel code; the two debug amounts are the RMB and virtual-currency values
     * used instead of real prices when DEBUG is set.
     */
    public static enum PayChannel {
        ALIPAY("alipay", 0),
        WECHAT("wechat", 1),
        LETV("letv", 2, 0.01, 0.01),
        XIAOMI("xiaomi", 3, 1, 1),
        ALIPAYSDK("alipaysdk", 4, 0.01, 1),
        DOMY("domy", 5, 1, 1),
        AIYOUXI("aiyouxi", 6, 1, 1),
        SAFA("safa", 7, 0.01, 0.01),
        KUKAI("kukai", 8, 0.01, 0.01),
        OTHER("other", 100);

        public final String name;
        public final int id;
        public final double debugAmountRMB;
        public final double debugAmountVirtualCurrency;

        private PayChannel(String name, int id, double amountRMB, double amountVC) {
            this.name = name;
            this.id = id;
            this.debugAmountRMB = amountRMB;
            this.debugAmountVirtualCurrency = amountVC;

        }

        /**
         * Channels built with this shorter constructor fall back to 0.01 for both debug amounts,
         * as ALIPAY, WECHAT and OTHER do.
         */
        private PayChannel(String name, int id) {
            this.name = name;
            this.id = id;
            this.debugAmountRMB = 0.01;
            this.debugAmountVirtualCurrency = 0.01;
        }

    }

    /**
     * Purchasable bundles, where price is the RMB amount and id is derived from that price rather
     * than from the ordinal.
     */
    public enum ProductItem {
        PRODUCT_PRICE_10(10, "http://pay.tvpay.example/static/sdk_img/le.png"),
        PRODUCT_PRICE_30(30, "http://pay.tvpay.example/static/sdk_img/le.png"),
        PRODUCT_PRICE_50(50, "http://pay.tvpay.example/static/sdk_img/le.png"),

        PRODUCT_PRICE_100(100, "http://pay.tvpay.example/static/sdk_img/le.png"),
        PRODUCT_PRICE_500(500, "http://pay.tvpay.example/static/sdk_img/le.png"),
        PRODUCT_PRICE_1000(1000, "http://pay.tvpay.example/static/sdk_img/le.png"),;

        /**
         * Looks up by derived id, not by price or ordinal: valueOf(100) returns PRODUCT_PRICE_10,
         * and an id with no match, such as 10, returns null. It overloads the enum's generated
         * valueOf(String).
         */
        public static ProductItem valueOf(int itemIndex) {
            for (ProductItem item : values()) {
                if (item.id == itemIndex) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Returns a fresh 0.01 on each call, built from a string so the scale is exactly two
         * digits.
         */
        public static BigDecimal getDebugPrice() {
            return new BigDecimal("0.01");
        }


        public final int id;
        public final BigDecimal price;
        public final String imageUrl;

        private ProductItem(double price, String imageUrl) {
            this.id = generateId(price);
            // BigDecimal(double) keeps the exact binary value of the double; the whole-number
            // prices used here convert exactly.
            this.price = new BigDecimal(price);
            this.imageUrl = imageUrl;
        }

        /**
         * The id is the price times ten, truncated to int: 30 gives 300 and 1000 gives 10000, so
         * distinct prices here give distinct ids.
         */
        private int generateId(double price) {
            return (int) (price * 10);
        }


    }
}
