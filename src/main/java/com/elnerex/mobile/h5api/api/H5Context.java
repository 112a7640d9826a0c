/*
 * Holds the Android context that a page is started from.
 */
package com.elnerex.mobile.h5api.api;

import android.content.Context;

/** The context a page is started from. */
public class H5Context {
    private final Context context;

    public H5Context(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
