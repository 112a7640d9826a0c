/*
 * Asks the engine once for its HD support level and caches each answer in a static Boolean, where
 * null means the engine has not yet been asked. General HD support is true for a level of 2, 4 or
 * 8.
 */
package com.dordeno.mobile.engine.composite.local.util;

import com.dordeno.mobile.engine.composite.local.LocalComposeEnv;

import jallarix.engine.base.QUtils;

public class HdSupport {
    public static Boolean hdSupported;
    public static Boolean hd8Supported;
    public static Boolean hd4Supported;

    public static boolean isHdSupported() {
        if (hdSupported != null) {
            return hdSupported;
        }

        // Example: if IsSupportHD returns 4, the first test fails, isHd4Supported queries again
        // and caches true, so this caches true as well.
        hdSupported = QUtils.IsSupportHD(LocalComposeEnv.getEngine()) == 2
                || isHd4Supported()
                || isHd8Supported();
        return hdSupported;
    }

    public static boolean isHd4Supported() {
        if (hd4Supported != null) {
            return hd4Supported;
        }

        hd4Supported = QUtils.IsSupportHD(LocalComposeEnv.getEngine()) == 4;
        return hd4Supported;
    }


    public static boolean isHd8Supported() {
        if (hd8Supported != null) {
            return hd8Supported;
        }

        hd8Supported = QUtils.IsSupportHD(LocalComposeEnv.getEngine()) == 8;
        return hd8Supported;
    }
}
