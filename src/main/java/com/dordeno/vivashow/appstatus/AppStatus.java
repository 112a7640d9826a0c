/*
 * Holds a foreground/background snapshot, built through create, which logs the resulting pair.
 */
package com.dordeno.vivashow.appstatus;

import com.selterel.mobile.log.AppLogger;

/**
 * 应用在前后台的变化
 */
public class AppStatus {

    public boolean appGoBackGround = true;
    public boolean appHomeGround = false;

    public static AppStatus create(boolean goBackground, boolean homeGround) {
        AppStatus appStatus = new AppStatus();
        appStatus.appGoBackGround = goBackground;

        // Going to background overrides homeGround. For example, create(true, true) gives
        // appGoBackGround=true and appHomeGround=false, while create(false, true) keeps homeGround
        // as true.
        if (appStatus.appGoBackGround) {
            appStatus.appHomeGround = false;
        } else {
            appStatus.appHomeGround = homeGround;
        }
        AppLogger.error("AppStatus", " appGoBackGround= " + appStatus.appGoBackGround + " , appHomeGround= " + appStatus.appHomeGround);
        return appStatus;
    }

}
