/*
 * Callback receiving the activity involved when the app switches foreground and background.
 */
package com.dordeno.mobile.component.utils.lifecycle;

import android.app.Activity;

public interface ForegroundListener {

    /**
     * foreground changed
     */
    void onForegroundChanged(Activity activity, boolean isForeground);
}
