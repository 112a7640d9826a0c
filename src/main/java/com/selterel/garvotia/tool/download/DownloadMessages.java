/*
 * Compile-time build constants for this module: debug off, the application id and a release build
 * type.
 */
package com.selterel.garvotia.tool.download;

/**
 * Six consecutive integer constants, 9990 through 9995, exposed for use as message ids.
 */
public class DownloadMessages {
    public static final int MESSAGE_ID_1 = 9990;

    public static final int MESSAGE_ID_2 = 9991;

    public static final int MESSAGE_ID_3 = 9992;

    public static final int MESSAGE_ID_4 = 9993;

    public static final int MESSAGE_ID_5 = 9994;

    public static final int MESSAGE_ID_6 = 9995;
}
