/*
 * Offers a LeakCanary install hook whose body is empty, so calling it does nothing.
 */
package com.selterel.vidbox.leakcanary;

import android.app.Application;

public class LeakCanaryHelper {

    public static void install(Application application) {
    }
}
