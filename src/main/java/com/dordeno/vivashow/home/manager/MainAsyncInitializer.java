/*
 * Defines a log tag and a static startup entry point whose body is empty, so calling it has no
 * effect.
 */
package com.dordeno.vivashow.home.manager;

import android.content.Context;

public class MainAsyncInitializer {

    public static final String MAIN_ASYNC_TAG = "MainAsyncMgr";

    public static void initAsync(Context application) {
    }
}
