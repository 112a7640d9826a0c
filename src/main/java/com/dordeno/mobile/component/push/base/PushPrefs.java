/*
 * Lazily opens the push preference store named by PREF_NAME once init has supplied a context.
 */
package com.dordeno.mobile.component.push.base;

import android.content.Context;

import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

public class PushPrefs {

    public static IVivaSharedPref prefs;
    public static Context appContext;
    public static String PREF_NAME = "viva_push";

    /**
     * Returns null until init has supplied a context; after that, the store is created on the
     * first call and reused.
     */
    public static IVivaSharedPref getPrefs() {
        if (prefs == null && appContext != null) {
            prefs = VivaSharedPref.newInstance(appContext, PREF_NAME);
        }
        return prefs;
    }

    public static void init(Context appContext) {
        PushPrefs.appContext = appContext;
    }

}
