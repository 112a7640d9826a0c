/*
 * Loads the vidsign-lib native library when the class initializes; getReqSign runs inside that
 * library.
 */
package com.lorlavia.sign;

public class MastSign {

    static {
        System.loadLibrary("vidsign-lib");
    }

    public native String getReqSign(String appKey, String uniqString, String mstr, String storagePath, String screenfo);
}
