// Stand-in for com.bun.miitmdid.core.MdidSdkHelper (MSA OAID SDK, not served): the device offers no OAID, so init
// answers the SDK's "device not supported" code and calls no listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
