/*
 * Obtains the OAID through a bundled identifier SDK and keeps it in the static oaid field. The
 * constructor initialises the SDK library; initOaid then registers a listener whose callback goes
 * through dispatchOaid to updateOaid. Missing SDK classes, an unsupported device, an empty
 * identifier or a nonzero init code each leave oaid null. The callback write and getOaid lock on
 * the class object, but initOaid's writes do not and rely on the field being volatile.
 */
package com.dordeno.mobile.platform.device.util;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * 获取 oaid 的工具类，收到回调后保存结果，可通过 OaidHelper#getOaid() 读取
 */
public class OaidHelper {

    /**
     * Shared by every instance; null until a callback supplies a non-empty identifier.
     */
    public static volatile String oaid;

    public static String getOaid() {
        synchronized (OaidHelper.class) {
            return oaid;
        }
    }

    /**
     * Any Throwable from loading or initialising the library is swallowed, so construction never
     * fails.
     */
    public OaidHelper(Context context) {
        try {
            // touching the class fails if the SDK is not bundled
            JLibrary.class.getSimpleName();
            JLibrary.InitEntry(context);
        } catch (Throwable e) {
        }
    }

    public void initOaid(Context context) {
        // Stays -1 if InitSdk throws, so the check below clears oaid in that case.
        int errorCode = -1;
        try {
            // touching the class fails if the SDK is not bundled
            MdidSdkHelper.class.getSimpleName();
        } catch (Throwable e) {
            oaid = null;
            return;
        }
        try {
            errorCode = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void a(boolean isSupport, IdSupplier idSupplier) {
                    dispatchOaid(OaidHelper.this, isSupport, idSupplier);
                }
            });
        } catch (Throwable e) {
        }

        // Any nonzero code, including the -1 left by a thrown error, resets oaid to null.
        if (errorCode != 0) {
            oaid = null;
        }
    }

    public static void dispatchOaid(OaidHelper oaidHelper, boolean isSupport, IdSupplier idSupplier) {
        oaidHelper.updateOaid(isSupport, idSupplier);
    }

    /**
     * oaid is set only when the device is supported, a supplier is given and its OAID is
     * non-empty; every other case resets it to null, so a failed later callback erases an earlier
     * value.
     */
    public final void updateOaid(boolean isSupport, IdSupplier idSupplier) {
        synchronized (OaidHelper.class) {
            if (idSupplier != null && isSupport) {
                // This local shadows the static field, which is why the assignments below qualify
                // it with the class name.
                String oaid = idSupplier.getOAID();
                if (!TextUtils.isEmpty(oaid)) {
                    OaidHelper.oaid = oaid;
                } else {
                    OaidHelper.oaid = null;
                }
            } else {
                OaidHelper.oaid = null;
            }
        }
    }
}
