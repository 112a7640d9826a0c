/*
 * Answers HD capability questions from the value QUtils.IsSupportHD returns for the engine held by
 * XySDKClient. Each answer is cached in its own nullable static Boolean, where null means not yet
 * computed. When the engine is absent, the methods return false without caching, so a later call
 * retries. The fields are public and unsynchronized, so concurrent first calls may each compute
 * the value.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

import com.dordeno.engine.component.vvc.vvcsdk.XySDKClient;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;

public class HdSupportChecker {
    public static Boolean hdSupported = null;
    public static Boolean hdAny = null;
    public static Boolean hdFlag = null;
    public static Boolean hdMode2 = null;
    public static Boolean hdMode4 = null;
    public static Boolean hdMode8 = null;
    public static Boolean hdExtended = null;

    public static Boolean isHdSupported(){
        if(hdAny != null) return hdAny;
        QEngine engine = XySDKClient.getInstance().getVEEngine();
        // No caching here, so once the engine exists the next call computes and stores the real
        // answer.
        if(engine == null) return false;
        // isHdExtended computes this same expression but caches it in a separate field.
        hdAny = isHdOnlySupported(engine) || hasHdFlag(engine);
        return hdAny;
    }

    public static boolean hasHdFlag(QEngine engine) {
        // Tests the 16 bit of the capability value.
        return (QUtils.IsSupportHD(engine) & 16) != 0;
    }

    public static Boolean isHdFlagSupported(){
        if(hdFlag != null) return hdFlag;
        QEngine engine = XySDKClient.getInstance().getVEEngine();
        if(engine == null) return false;
        hdFlag = hasHdFlag(engine);
        return hdFlag;
    }

    public static boolean isHdOnlySupported(QEngine engine) {
        // Counts a nonzero value without the 16 bit: 2, 4 or 8 count, while 16 or 18 do not.
        return QUtils.IsSupportHD(engine) != 0 && !hasHdFlag(engine);
    }

    public static boolean isHdMode4(){
        if(hdMode4 != null) return hdMode4;
        QEngine engine = XySDKClient.getInstance().getVEEngine();
        if(engine == null) return false;
        // Uses exact equality, so a value such as 20, which also carries the 16 bit, is not mode
        // 4.
        hdMode4 = QUtils.IsSupportHD(engine) == 4;
        return hdMode4;
    }

    public static boolean isHdMode8(){
        if(hdMode8 != null) return hdMode8;
        QEngine engine = XySDKClient.getInstance().getVEEngine();
        if(engine == null) return false;
        hdMode8 = QUtils.IsSupportHD(engine) == 8;
        return hdMode8;
    }

    public static boolean isHdMode2Family(){
        if(hdMode2 != null) return hdMode2;
        QEngine engine = XySDKClient.getInstance().getVEEngine();
        if(engine == null) return false;
        // True only for exactly 2, 4 or 8. Calling isHdMode4 and isHdMode8 also fills their
        // caches.
        hdMode2 = QUtils.IsSupportHD(engine) == 2 || isHdMode4() || isHdMode8();
        return hdMode2;
    }

    public static boolean isHdOnly(){
        if(hdSupported != null) return hdSupported;
        QEngine engine = XySDKClient.getInstance().getVEEngine();
        if(engine == null) return false;
        hdSupported = isHdOnlySupported(engine);
        return hdSupported;
    }

    public static boolean isHdExtended(){
        if(hdExtended != null) return hdExtended;
        QEngine engine = XySDKClient.getInstance().getVEEngine();
        if(engine == null) return false;
        hdExtended = isHdOnlySupported(engine) || hasHdFlag(engine);
        return hdExtended;
    }
}
