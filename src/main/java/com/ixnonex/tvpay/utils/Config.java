/*
 * Builds the server endpoint URLs for the SDK, taking the host from the environment that the
 * IxnoNexCommon singleton reports. Each endpoint getter repeats the same choice: the sandbox host
 * for SANDBOX_ENV, the production host for PROD_ENV, and an empty prefix otherwise, followed by a
 * fixed path. getMobilePayUrl uses a separate pay host and appends query parameters instead of a
 * path.
 */
package com.ixnonex.tvpay.utils;

import com.ixnonex.tvpay.IxnoNexCommon;

public class Config {

    /**
     * @return the sandbox api environment host
     */
    public static String getSandboxUrl() {
        // The sandbox host uses plain http and the production host https; both end with a slash,
        // so the paths below append directly.
        return "http://sdk-sandbox.examplepay.example/";
    }

    /**
     * @return product api environment host
     */
    public static String getProductionUrl() {
        return "https://sdk.examplepay.example/";
    }

    /**
     * report device info
     */
    public static String getDeviceReportUrl() {

        IxnoNexCommon inst = IxnoNexCommon.getInstance();
        int sdkEnv = inst.getAppEnv();
        String upperLevel = "";
        // For any other environment value, upperLevel stays empty and the result is a bare
        // relative path such as "apis/report_device.php".
        if (sdkEnv == IxnoNexCommon.SANDBOX_ENV) {
            upperLevel = getSandboxUrl();
        } else if (sdkEnv == IxnoNexCommon.PROD_ENV) {
            upperLevel = getProductionUrl();
        }

        return upperLevel + "apis/report_device.php";
    }

    /**
     * Pull Balance
     */
    public static String getPullBalanceUrl() {

        IxnoNexCommon inst = IxnoNexCommon.getInstance();
        int sdkEnv = inst.getAppEnv();
        String upperLevel = "";
        if (sdkEnv == IxnoNexCommon.SANDBOX_ENV) {
            upperLevel = getSandboxUrl();
        } else if (sdkEnv == IxnoNexCommon.PROD_ENV) {
            upperLevel = getProductionUrl();
        }

        // With no environment match this yields "apis/pull_balance.php", which PullBalance rejects
        // through URLUtil.isNetworkUrl, so no request is sent.
        return upperLevel + "apis/pull_balance.php";
    }

    /**
     * Consume Balance
     */
    public static String getConsumeBalanceUrl() {

        IxnoNexCommon inst = IxnoNexCommon.getInstance();
        int sdkEnv = inst.getAppEnv();
        String upperLevel = "";
        if (sdkEnv == IxnoNexCommon.SANDBOX_ENV) {
            upperLevel = getSandboxUrl();
        } else if (sdkEnv == IxnoNexCommon.PROD_ENV) {
            upperLevel = getProductionUrl();
        }

        return upperLevel + "apis/consume.php";
    }

    /**
     * Alipay request
     */
    public static String getAlipayRequestUrl() {

        IxnoNexCommon inst = IxnoNexCommon.getInstance();
        int sdkEnv = inst.getAppEnv();
        String upperLevel = "";
        if (sdkEnv == IxnoNexCommon.SANDBOX_ENV) {
            upperLevel = getSandboxUrl();
        } else if (sdkEnv == IxnoNexCommon.PROD_ENV) {
            upperLevel = getProductionUrl();
        }

        return upperLevel + "frontend/index_alipay.php";
    }

    /**
     * Card Deposit
     */
    public static String getSubmitCardUrl() {

        IxnoNexCommon inst = IxnoNexCommon.getInstance();
        int sdkEnv = inst.getAppEnv();
        String upperLevel = "";
        if (sdkEnv == IxnoNexCommon.SANDBOX_ENV) {
            upperLevel = getSandboxUrl();
        } else if (sdkEnv == IxnoNexCommon.PROD_ENV) {
            upperLevel = getProductionUrl();
        }

        return upperLevel + "apis/card_deposit.php";
    }

    /**
     * query card deposit
     */
    public static String getQueryCardDepositUrl() {
        IxnoNexCommon inst = IxnoNexCommon.getInstance();
        int sdkEnv = inst.getAppEnv();
        String upperLevel = "";
        if (sdkEnv == IxnoNexCommon.SANDBOX_ENV) {
            upperLevel = getSandboxUrl();
        } else if (sdkEnv == IxnoNexCommon.PROD_ENV) {
            upperLevel = getProductionUrl();
        }

        return upperLevel + "apis/query_carddeposit_result.php";
    }

    public static String getMobilePayUrl(String deviceId, String appId, String channel) {
        IxnoNexCommon inst = IxnoNexCommon.getInstance();
        int sdkEnv = inst.getAppEnv();
        String upperLevel = "";
        if (sdkEnv == IxnoNexCommon.SANDBOX_ENV) {
            // Both environments resolve to the same pay host.
            upperLevel = "https://pay.examplepay.example/";
        } else if (sdkEnv == IxnoNexCommon.PROD_ENV) {
            upperLevel = "https://pay.examplepay.example/";
        }

        // Arguments are appended verbatim with no encoding; deviceId "abc", appId "7" and channel
        // "tv" give the suffix "?deviceId=abc&appId=7&channel=tv".
        return upperLevel + "?deviceId=" + deviceId + "&appId=" + appId + "&channel=" + channel;
    }

}
