/*
 * Creates and starts the debug server on the given port, using 9099 when port is 0, and stores the
 * status text from ServerStatusHelper.
 */
package com.selterel.vivauserbahaiorweb;

import android.content.Context;

public class DebugServerStarter {
    public static final int DEFAULT_PORT = 9099;
    public static final String TAG = "a";
    public static DebugHttpServer debugServer;
    public static String serverStatus = "not available";

    public static void start(Context context, int port) {
        debugServer = new DebugHttpServer(context, port == 0 ? DEFAULT_PORT : port);
        debugServer.start4();
        serverStatus = ServerStatusHelper.getStatus(context, port == 0 ? DEFAULT_PORT : port);
    }
}
