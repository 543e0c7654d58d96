/*
 * Static helpers that identify the device. One builds a hashed key from a salt, the ANDROID_ID
 * setting and a model name. The other gives the Wi-Fi IPv4 address as dotted text.
 */
package com.ixnonex.tvpay.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceId {

    /**
     * @return the MD5, in hex, of the salt, the device's ANDROID_ID and the model name
     */
    public static String getUniqueKey(Context context, String salt, String modelName) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // The parts are joined in the order salt, ANDROID_ID, model before hashing. Changing
            // that order changes every key.
            byte[] digest = MessageDigest.getInstance("MD5").digest((salt + androidId + modelName).getBytes(StandardCharsets.UTF_8));
            // The digest is read as a positive number. %032x pads with leading zeros, so the hex
            // text always has 32 characters, even when the first digest bytes are zero.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the device's Wi-Fi IPv4 address, 0.0.0.0 without one
     */
    public static String getIP(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi.getConnectionInfo().getIpAddress();
        // WifiManager gives the address with its first octet in the low byte, so the octets are
        // read from low to high. For example, 0x0100A8C0 becomes 192.168.0.1.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
