package com.privatra.jallarix.common;

import android.os.Build;

public class CommonConfig
{
    /**
     * Fixed at class load from the device's API level. Each flag is true on that level and every
     * later one.
     */
    public static final boolean HAS_JELLY_BEAN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean HAS_JELLY_BEAN_MR2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean HAS_ICE_CREAM_SANDWICH = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    public static final boolean HAS_OREO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    /** The encoder takes the default video codec (type 4; surface input from API 18); else type 2 is used. */
    public static boolean defaultCodecSupported = HAS_JELLY_BEAN_MR2;
    /** The camera takes focus areas (API 14 and later). */
    public static boolean focusAreaSupported = HAS_ICE_CREAM_SANDWICH;
}
