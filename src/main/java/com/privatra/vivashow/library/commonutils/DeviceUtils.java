/*
 * Stateless getters. The Build ones return platform constants. The network, address and meta-data
 * ones query system services or interfaces on every call and fall back to "NONE", "" or the
 * default instead of throwing.
 */
package com.privatra.vivashow.library.commonutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts for reports: brand, model, OS version, network type and address, manifest
 * meta-data.
 */
public class DeviceUtils {

    public static String getOsName() {
        return "Android";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * e.g. "Android 13".
     */
    public static String getSystemVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (other cellular types) or "NONE".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, reads as "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Wi-Fi is decided by type alone; every other connected type goes to the subtype switch.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Subtypes are grouped by cellular generation. Any subtype not listed, an unknown one
        // included, gives "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback; "" if none.
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces are checked in the platform's order, so when several are up the first
            // listed one wins. IPv6 addresses are passed over.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no interface qualifies or when listing threw, for example because no
        // interfaces were returned at all.
        return "";
    }

    /**
     * A string meta-data value of the application in the manifest, or defValue.
     */
    public static String getMetaData(Context context, String key, String defValue) {
        try {
            // GET_META_DATA is needed here; without it metaData stays null and every key gives the
            // default.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // String.valueOf turns non-string meta-data, such as an integer 3, into "3". A missing
            // key gives defValue.
            return value == null ? defValue : String.valueOf(value);
        } catch (Exception e) {
            return defValue;
        }
    }
}
