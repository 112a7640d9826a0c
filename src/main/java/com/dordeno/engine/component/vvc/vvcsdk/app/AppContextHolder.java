/*
 * Static slot for the application Context, set by XySDKClient.init; reads return null before that.
 */
package com.dordeno.engine.component.vvc.vvcsdk.app;

import android.content.Context;

public class AppContextHolder {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }
}
