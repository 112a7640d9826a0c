// Stand-in for com.google.firebase.perf.network.FirebasePerfUrlConnection (Firebase Performance, not
// served): it measures nothing and hands back the connection it is given.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        // Throws ClassCastException on anything but a URLConnection, which the SDK returns
        // unchanged.
        return (URLConnection) connection;
    }
}
