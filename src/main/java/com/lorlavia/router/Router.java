/*
 * Static facade whose methods each forward unchanged to the shared ComponentManager instance, so
 * callers need no reference to it. Results, nulls and caching are exactly those of
 * ComponentManager.
 */
package com.lorlavia.router;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class Router implements RouterContract {
    public static Class<? extends Activity> getActivityClass(String scheme) {
        return ComponentManager.getInstance().getActivityClass(scheme);
    }

    public static Class<? extends Fragment> getFragmentClass(String scheme) {
        return ComponentManager.getInstance().getFragmentClass(scheme);
    }

    public static boolean preloadService(Class serviceClass) {
        return ComponentManager.getInstance().preloadService(serviceClass);
    }

    public static <T> T getService(Class<T> serviceClass) {
        return ComponentManager.getInstance().getService(serviceClass);
    }


}
