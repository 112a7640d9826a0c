/*
 * Gives the container's code one place to get an application context.
 */
package com.elnerex.mobile.h5core.env;

import android.content.Context;

import com.dynamicload.framework.util.ContextHolder;

/** The application context the container works in. */
public final class H5Environment {
    private H5Environment() {
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }
}
