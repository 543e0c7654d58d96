/*
 * Collects hardware and system identifiers and turns them into a device id and display names.
 * getDeviceId, the id sent to the server, passes a salt derived through the IxnoNexCommon
 * singleton and the manufacturer plus model to DeviceId.getUniqueKey. The deprecated helpers try a
 * chain of sources in turn until one gives a value. getReadableDeviceName maps the capitalized
 * device name to a friendly model name by keyword matching.
 */
package com.ixnonex.tvpay.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixnonex.tvpay.Constants;
import com.ixnonex.tvpay.IxnoNexCommon;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.UUID;

public class Device {

    /**
     * Gives two lowercase hex digits plus a colon: 10 becomes "00a:", trimmed to its last three
     * characters "0a:", and -1 becomes "00ffffffff:", whose suffix "ff:" still holds two digits.
     */
    private static String parseByte(byte b) {
        String s = "00" + Integer.toHexString(b) + ":";
        return s.substring(s.length() - 3);
    }

    /**
     * @return mac address
     */
    static String getDeviceMac() {
        LineNumberReader lnr = null;
        Process process = null;
        try {
            // Reads the wlan0 MAC from sysfs through a shell process and returns only the first
            // line, trimmed; it returns null when there is no output or the exec fails.
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            lnr = new LineNumberReader(new InputStreamReader(process.getInputStream()));
            String mac = lnr.readLine();
            if (mac != null) {
                mac = mac.trim();
            }
            return mac;
        } catch (IOException e) {
            return null;
        } finally {
            // Also closes the process's streams, which the reader reads from.
            if (process != null)
                process.destroy();
        }
    }

    /**
     * @return device uuid
     */
    @Deprecated
    static String getUniqueIdAliyunOthers(Context fApp) {
        String serial = null;
        try {
            // 重头戏，先查看系统是否阿里系统，返回唯一标识
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // Reflection is used because SystemProperties is not public API; any failure leaves
            // serial null, so the next source is tried.
            serial = (String) get.invoke(c, "ro.aliyun.clouduuid");
            if ((serial != null) && !(serial.equals(""))) {
                serial = "aliyunos_" + serial;
            }
        } catch (Exception exception) {
            // ignore
        }

        // 用telephone的device id， 有些手机有该id
        if ((serial == null) || serial.equals("")) {
            TelephonyManager tm = (TelephonyManager) fApp.getSystemService(Context.TELEPHONY_SERVICE);
            // The fallback order is the telephony device id, then the Wi-Fi MAC, then ANDROID_ID,
            // and each value is prefixed with a tag naming its source.
            String tmDevice = tm.getDeviceId();
            if (tmDevice != null) {
                serial = "deviceid_" + tmDevice;
            } else {
                WifiManager mWifi = (WifiManager) fApp.getSystemService(Context.WIFI_SERVICE);
                String macAdress = null;
                if (mWifi != null) {
                    WifiInfo wifiinfo = mWifi.getConnectionInfo();
                    if (wifiinfo != null) {
                        macAdress = wifiinfo.getMacAddress();
                        if (macAdress != null) {
                            serial = "wifi_" + macAdress;
                        }
                    }
                }

                if ((serial == null) || serial.equals("")) {
                    String androidId = Settings.Secure.getString(fApp.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (androidId != null) {
                        serial = "androidid_" + androidId;
                    }
                }
            }
        }

        if ((serial == null) || serial.equals("")) {
            // When every source fails the constant "serial" is returned, so all such devices share
            // one value.
            serial = "serial";
        }
        return serial;
    }

    /**
     * Return pseudo unique ID
     *
     * @return ID
     */
    @Deprecated
    static String getUniquePsuedoID(Context app) {
        String serial = null;

        // Nine characters: "35" plus the last decimal digit of the length of each of seven Build
        // fields; a BOARD of 12 characters contributes 2.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);

        try {
            serial = Build.class.getField("SERIAL").get(null).toString();
            if ((serial != null) && !serial.equals(Build.UNKNOWN) && !serial.equals("")) {
                serial = "uuid_" + serial;
            } else {
                serial = null;
            }
        } catch (Exception exception) {
            serial = null;
        }

        // A missing or blank serial falls back to the chain in getUniqueIdAliyunOthers, which
        // never returns null.
        if ((serial == null) || (serial == Build.UNKNOWN) || serial.equals("")) {
            serial = getUniqueIdAliyunOthers(app);
        }

        // The two int hashes are widened to form the UUID's high and low halves, so equal inputs
        // always give the same UUID string.
        UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * Return pseudo unique ID
     *
     * @return ID
     */
    public static String getDeviceId(Context app) {
        // The salt is "examplepay" passed through dontTouchMePlease, so the id also depends on the
        // singleton's state.
        String salt = IxnoNexCommon.getInstance().dontTouchMePlease("examplepay");
        String modelName = Build.MANUFACTURER + Build.MODEL;
        String deviceId = DeviceId.getUniqueKey(app, salt, modelName);

        if (Constants.DEBUG) {
            Log.d("getDeviceId", "getDeviceId: " + deviceId);
        }

        return deviceId;
    }

    /**
     * @return readable device name
     */
    public static String getReadableDeviceName() {
        // Matching ignores case and the first keyword hit in enum order wins; with no hit,
        // Build.BRAND is returned.
        String deviceName = getDeviceName().toLowerCase();
        if (Constants.DEBUG)
            Log.i("Device", "deviceName " + deviceName);
        for (Constants.DeviceModel model : Constants.DeviceModel.values()) {
            for (String string : model.keywords) {
                if (deviceName.contains(string.toLowerCase())) {
                    return model.readableName;
                }
            }
        }

        return Build.BRAND;
    }

    /**
     * @return capitalized device name
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the manufacturer when the model already starts with it; the test is
        // case-sensitive, so "samsung" with "SM-G9" gives "Samsung SM-G9".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * @return capitalized string
     */
    private static String capitalize(String s) {
        // Null or empty input gives an empty string instead of throwing on charAt.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
