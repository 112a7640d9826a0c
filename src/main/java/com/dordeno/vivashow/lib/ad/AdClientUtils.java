/*
 * Static helpers that take a client but never read it; the getters return fixed values, 0 and
 * false.
 */
package com.dordeno.vivashow.lib.ad;

import java.util.List;

// No-op defaults for AdClient methods.
public final class AdClientUtils {
    public static void setPlacement(AdClient adClientProxy, String placement) {
    }

    public static void pause(AdClient adClientProxy) {
    }

    public static int getDefaultIndex(AdClient adClientProxy) {
        return 0;
    }

    public static boolean isAvailable(AdClient adClientProxy) {
        return false;
    }

    public static void setAdIdList(AdClient adClientProxy, String adUnitId, List list) {
    }
}
