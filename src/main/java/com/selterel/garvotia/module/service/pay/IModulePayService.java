/*
 * Pay module contract for the rest of the app: whether the user is subscribed, the product and
 * price text on offer, and the entry points to the pay page.
 */
package com.selterel.garvotia.module.service.pay;

import android.app.Activity;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

/**
 * Subscription (pro) state and the pay page.
 */
public interface IModulePayService extends IBaseKeepProguardService {

    boolean isPro();

    /**
     * Opens the pay page; from names the entry point for tracking.
     */
    void startPayActivity(Activity activity, String from);

    /**
     * Same as the two-argument form, but the listener also hears when the opened page closes.
     */
    void startPayActivity(Activity activity, String from, OnPageCloseListener listener);

    String getPurchaseSku();

    String getYearPriceDes();

    void preDialogByAds(Activity activity);
}
