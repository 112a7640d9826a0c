/*
 * Builds the URL at which a server on the given port can be reached from the local network, using
 * the first IPv4 address of any interface that is up and not loopback; any error while reading the
 * interfaces gives the fallback text instead.
 */
package com.selterel.vivauserbahaiorweb;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Where the debug server can be reached: http://<device address>:<port>. */
public class ServerStatusHelper {

    /** The first non-loopback IPv4 address of the device, else "not available". */
    public static String getStatus(Context context, int port) {
        try {
            // Interfaces come in the order the system lists them, so with two up the earlier one
            // wins.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return "http://" + address.getHostAddress() + ":" + port;
                    }
                }
            }
        } catch (Exception ignore) {
            // no network interfaces to read
        }
        return "not available";
    }
}
