/*
 * Acts as the pay module's service entry point, registered as a service leaf under PayRouterMap by
 * its annotation. Its queries delegate to the GpPayManager singleton, which the constructor
 * initialises. Its launch methods open GpPayActivityF either directly or through
 * SubsAndAdsCycleHelper, when the caller wants to hear about the page closing.
 */
package com.lorlavia.gppay.impl;

import android.app.Activity;
import android.content.Intent;

import com.lorlavia.gppay.GpPayActivityF;
import com.lorlavia.gppay.GpPayManager;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.pay.IModulePayService;
import com.selterel.garvotia.module.service.pay.OnPageCloseListener;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.lorlavia.gppay.impl.PayRouterMap"), leafType = LeafType.SERVICE)
public class ModulePayServiceImpl implements IModulePayService {

    public ModulePayServiceImpl() {
        // The first lookup of the pay service connects Play billing and loads the purchases.
        GpPayManager.getInstance().init();
    }

    @Override
    public void preDialogByAds(Activity activity) {

    }

    @Override
    public void startPayActivity(Activity activity, String from) {
        // The source tag rides along as the from extra; no result is awaited, so the caller gets
        // no signal when the page closes.
        Intent intent = new Intent(activity, GpPayActivityF.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    public void startPayActivity(Activity activity, String from, OnPageCloseListener listener) {
        // Goes through the proxy activity so the listener can be called when the pay page returns
        // RESULT_OK.
        new SubsAndAdsCycleHelper.PayLauncher(activity).setFrom(from).launch(listener);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public boolean isPro() {
        return GpPayManager.getInstance().isPro();
    }

    @Override
    public String getPurchaseSku() {
        return GpPayManager.getInstance().getProSku();
    }

    @Override
    public String getYearPriceDes() {
        return GpPayManager.getInstance().getYearPrice();
    }
}
