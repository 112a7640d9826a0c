/*
 * invoke makes the method accessible before calling it and lets any exception escape, wrapped by
 * reflection. getAdvertisingInfo passes straight to Play services, which refuses to run on the
 * main thread.
 */
package com.dordeno.mobile.platform.machook;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.reflect.Method;

/**
 * Reflection calls into hidden platform APIs, and the advertising id.
 */
public class AdIdHelper {
    public static Object invoke(Method method, Object receiver, Object... args) throws Exception {
        method.setAccessible(true);
        return method.invoke(receiver, args);
    }

    public static AdvertisingIdClient.Info getAdvertisingInfo(Context context) throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(context);
    }
}
