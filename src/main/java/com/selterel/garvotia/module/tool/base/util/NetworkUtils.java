/*
 * Reports whether the active network is connected, using ConnectivityManager's active NetworkInfo.
 */
package com.selterel.garvotia.module.tool.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class NetworkUtils {
    /**
     * Passes no builder, so no type name is recorded.
     */
    public static boolean isNetworkAvailable(Context context) {
        return checkConnected(context, null);
    }

    /**
     * Returns false when there is no service or no active network. If connected and a builder is
     * given, it appends the network type name in upper case. A failure before isConnected is read,
     * such as a null context, is printed and leaves the result false.
     */
    public static boolean checkConnected(Context context,StringBuilder connectedType) {
        boolean connected = false;
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = conn != null ? conn.getActiveNetworkInfo() : null;

            if (network == null) {
                return false;
            }

            connected = network.isConnected();
            if (connected && connectedType != null) {
                String type = network.getTypeName();
                if (type != null) {
                    connectedType.append(type.toUpperCase(Locale.ENGLISH));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
