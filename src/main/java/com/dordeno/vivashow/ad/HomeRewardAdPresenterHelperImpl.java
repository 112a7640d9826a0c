/*
 * Holds a single shared instance that answers whether the current user is pro, by asking the pay
 * module service on every call.
 */
package com.dordeno.vivashow.ad;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.pay.IModulePayService;

/**
 * Home reward ad state shared by the ad gates.
 */
public class HomeRewardAdPresenterHelperImpl {
    private static final HomeRewardAdPresenterHelperImpl instance = new HomeRewardAdPresenterHelperImpl();

    public static HomeRewardAdPresenterHelperImpl getInstance() {
        return instance;
    }

    /**
     * True for a pro user; without a pay service the user is not pro.
     */
    public boolean isEffectivePro() {
        // The service is looked up on every call, so one registered later is still found; a
        // missing service counts as not pro.
        IModulePayService payService = ModuleServiceMgr.getService(IModulePayService.class);
        return payService != null && payService.isPro();
    }
}
