package com.ixnonex.tvpay.utils;

import com.ixnonex.tvpay.IxnoNexCommon;

public class Config {

    /**
     * @return the sandbox api environment host
     */
    public static String getSandboxUrl() {
        String url = "http://sdk-sandbox.examplepay.example/";
        return url;
    }

    /**
     * @return product api environment host
     */
    public static String getProductionUrl() {
        String url = "https://sdk.examplepay.example/";
        return url;
    }

    /**
     * report device info
     */
    public static String getDeviceReportUrl() {

        IxnoNexCommon inst = IxnoNexCommon.getInstance();
        int sdkEnv = inst.getAppEnv();
        String upperLevel = "";
        if (sdkEnv == IxnoNexCommon.SANDBOX_ENV) {
            upperLevel = getSandboxUrl();
        } else if (sdkEnv == IxnoNexCommon.PROD_ENV) {
            upperLevel = getProductionUrl();
        }

        String url = "apis/report_device.php";
        url = upperLevel + url;
        return url;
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

        String url = "apis/pull_balance.php";
        url = upperLevel + url;
        return url;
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

        String url = "apis/consume.php";
        url = upperLevel + url;
        return url;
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

        String url = "frontend/index_alipay.php";
        url = upperLevel + url;
        return url;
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

        String url = "apis/card_deposit.php";
        url = upperLevel + url;
        return url;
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

        String url = "apis/query_carddeposit_result.php";
        url = upperLevel + url;
        return url;
    }

    public static String getMobilePayUrl(String deviceId, String appId, String channel) {
        IxnoNexCommon inst = IxnoNexCommon.getInstance();
        int sdkEnv = inst.getAppEnv();
        String upperLevel = "";
        if (sdkEnv == IxnoNexCommon.SANDBOX_ENV) {
            upperLevel = "https://pay.examplepay.example/";
        } else if (sdkEnv == IxnoNexCommon.PROD_ENV) {
            upperLevel = "https://pay.examplepay.example/";
        }

        String url = "?deviceId=" + deviceId + "&appId=" + appId + "&channel=" + channel;
        url = upperLevel + url;
        return url;
    }

}
