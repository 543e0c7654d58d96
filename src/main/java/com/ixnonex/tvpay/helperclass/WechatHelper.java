/*
 * Builds WeChat payment QR requests and reads their replies. generateOrder delegates order
 * creation to PayManager. generateQR then posts the amount in cents, the order id and the device
 * IP through Requester, and maps the JSON reply into a WechatResponse, returning null on an empty
 * reply or a missing key. parseWechatResponse fills the same type from an XML reply instead.
 */
package com.ixnonex.tvpay.helperclass;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixnonex.tvpay.Constants;
import com.ixnonex.tvpay.PayManager;
import com.ixnonex.tvpay.models.Order;
import com.ixnonex.tvpay.utils.DeviceId;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WechatHelper {

    /**
     * These names serve both as XML tag names and as JSON keys in the readers below.
     */
    static final String PREPAY_ID = "prepay_id";
    static final String CODE_URL = "code_url";
    static final String RESULT_CODE = "result_code";
    static final String TRADE_TYPE = "trade_type";
    static final String RETURN_MSG = "return_msg";

    /**
     * Walks the XML events once, creating the response at START_DOCUMENT, so each matching start
     * tag then overwrites its field with that element's text. Tags not listed are skipped, and any
     * parse error returns null rather than a partial response.
     */
    private static WechatResponse parseWechatResponse(String strResult) {

        WechatResponse response = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(strResult));
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        response = new WechatResponse();
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = xmlPullParser.getName();
                        if (RETURN_MSG.equals(tagName)) {
                            response.retMsg = xmlPullParser.nextText();
                        } else if (RESULT_CODE.equals(tagName)) {
                            response.resultCode = xmlPullParser.nextText();
                        } else if (PREPAY_ID.equals(tagName)) {
                            response.prepayId = xmlPullParser.nextText();
                        } else if (CODE_URL.equals(tagName)) {
                            response.codeUrl = xmlPullParser.nextText();
                        } else if (TRADE_TYPE.equals(tagName)) {
                            response.tradeType = xmlPullParser.nextText();
                        }
                        break;
                }
                // nextText has already moved past the element's end tag, so next() continues from
                // there.
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return response;
    }

    /**
     * 生成订单
     */
    public static Order generateOrder(Context context, Constants.ProductItem item) {
        return PayManager.generateOrder(context, item);
    }

    public static WechatResponse generateQR(Context context, Constants.ProductItem item, Order order) {

        HashMap<String, String> params = new HashMap<String, String>();

        // 获取分为单位的商品金额
        long priceInCent = item.price.multiply(new BigDecimal(100)).longValue();

        // The price becomes whole cents by truncation: 12.34 gives 1234, and 0.015 gives 1.5, of
        // which longValue keeps 1.
        params.put(Constants.ParamsName.TRADE_AMOUNT, String.valueOf(priceInCent));
        if (Constants.DEBUG) {
            // In debug builds the amount sent is overwritten with 1 cent whatever the price.
            params.put(Constants.ParamsName.TRADE_AMOUNT, "1");

        }
        params.put(Constants.ParamsName.ORDER_ID, order.orderId);
        params.put(Constants.ParamsName.IP, DeviceId.getIP(context));

        String wechatUrl = "http://pay.examplepay.example/static/new_sdk/Api_weixin.php";

        String result = Requester.post(wechatUrl, params);

        // A null or empty reply from Requester.post yields null instead of an exception.
        if (!TextUtils.isEmpty(result)) {

            if (Constants.DEBUG) {
                Log.d("EXAMPLEPAY_SDK", "generateQR params | " + params);
                Log.d("EXAMPLEPAY_SDK", "generateQR result | " + result);
            }

            try {
                WechatResponse qr = new WechatResponse();
                // getString throws JSONException when a key is absent, so return_msg, result_code,
                // code_url and trade_type must all be present or null is returned; prepayId stays
                // unset on this path.
                JSONObject json = new JSONObject(result);

                qr.retMsg = json.getString(RETURN_MSG);
                qr.resultCode = json.getString(RESULT_CODE);
                qr.codeUrl = json.getString(CODE_URL);
                qr.tradeType = json.getString(TRADE_TYPE);
                return qr;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * All fields are raw strings from the reply, and any the reply lacks stay null.
     */
    public static class WechatResponse {
        public String prepayId;
        public String codeUrl;
        public String resultCode;
        public String tradeType;
        public String retMsg;
    }
}
