// Stand-in for com.appsflyer.AppsFlyerLib (AppsFlyer SDK, not served): no attribution service; the install gets no AppsFlyer id.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public String getAppsFlyerUID(Context context) {
        // Always null, unlike AppsFlyer's generated id.
        return null;
    }
}
