/*
 * Returns one process-wide settings model. The context is not read, so all callers share the same
 * object and see each other's changes.
 */
package com.dordeno.mobile.platform.viva_setting;

import android.content.Context;

/**
 * Holds the debug settings; production unless changed.
 */
public class VivaSettingLoader {
    private static final VivaSettingModel setting = new VivaSettingModel();

    public static VivaSettingModel getSetting(Context context) {
        return setting;
    }
}
