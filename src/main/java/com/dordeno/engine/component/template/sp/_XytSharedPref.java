/*
 * Process-wide singleton over one private SharedPreferences file that stores two version numbers,
 * one for default templates and one for the rest. init must be called with a Context after
 * getInstance. Until then, saves do nothing and reads return -1.
 */
package com.dordeno.engine.component.template.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class _XytSharedPref {

    private static final String SP_FILE = "sp_qv_xyt";

    private static final String KEY_LAST_DEFAULT_VERSION = "last_defalut_version";
    private static final String KEY_LAST_VERSION = "last_version";

    private SharedPreferences mPreferences;

    private _XytSharedPref() {

    }

    private static boolean inited = false;

    private static volatile _XytSharedPref INSTANCE = null;

    /**
     * Double-checked locking: the volatile INSTANCE lets the unlocked first check see a fully
     * built object.
     */
    public static _XytSharedPref getInstance() {
        if (INSTANCE == null) {
            synchronized (_XytSharedPref.class) {
                if (INSTANCE == null) {
                    INSTANCE = new _XytSharedPref();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context context) {
        if (!inited) {
            synchronized (_XytSharedPref.class) {
                // Only the first successful init takes effect, and later contexts are ignored. The
                // application context is what gets used, not the passed one.
                if (!inited && mPreferences == null) {
                    mPreferences = context.getApplicationContext().getSharedPreferences(SP_FILE,
                            Context.MODE_PRIVATE);
                    inited = true;
                }
            }
        }
    }

    public void saveLastVersion(boolean isDefault, long lastVersion) {
        if (mPreferences != null) {
            // apply writes to disk asynchronously, but the new value is visible to reads in this
            // process at once.
            mPreferences.edit().putLong(isDefault ? KEY_LAST_DEFAULT_VERSION : KEY_LAST_VERSION,
                    lastVersion).apply();
        }
    }

    public long getLastVersionCode(boolean isDefault) {
        if (mPreferences != null) {
            // -1 is returned when the key was never saved, the same value as before init.
            return mPreferences.getLong(isDefault ? KEY_LAST_DEFAULT_VERSION : KEY_LAST_VERSION,
                    -1);
        }
        return -1;
    }

}
