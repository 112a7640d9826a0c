/*
 * Holds one shared instance whose init must run with a Context before the display metrics are
 * stored; until then the field is null.
 */
package com.privatra.jallarix.common;

import android.content.Context;
import android.util.DisplayMetrics;

/** The device facts the engine runtime reads once at start: its screen size and density. */
public class DeviceInfoManager {
    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();
    private DisplayMetrics displayMetrics;

    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }
}
