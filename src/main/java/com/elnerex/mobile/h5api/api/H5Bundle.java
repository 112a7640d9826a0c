/*
 * Wraps a page's start parameters so getParams never returns null.
 */
package com.elnerex.mobile.h5api.api;

import android.os.Bundle;

/** Start parameters of a page (url "u"/"url", title, bars ...; see H5ParamParser). */
public class H5Bundle {
    private Bundle params = new Bundle();

    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        // A null argument is replaced by an empty Bundle.
        this.params = params == null ? new Bundle() : params;
    }
}
