/*
 * Keeps one shared Context in a static field and forwards SDK setup and payment calls to it,
 * casting it to pokertexasznds on each call.
 */
package com.norsanix;

import android.content.Context;

import com.ixnonex.com.pokertexasznds;

public class IxnonexWrapper {

    static public Context cx = null;

    public IxnonexWrapper() {
    }

    /**
     * Call this first; the other methods throw if cx is still null or is not a pokertexasznds.
     */
    public static void sync(Context p_cx) {
        cx = p_cx;
    }

    public static void initSDK() {
        ((pokertexasznds) cx).initSDK();
    }

    public static void openPay() {
        ((pokertexasznds) cx).openPay();
    }

    public static void pay(final String orderId, final int amount) {
        ((pokertexasznds) cx).pay(orderId, amount);
    }

}
