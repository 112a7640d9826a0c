/*
 * Router service contract for the hybrid web container. It extends the router's base service type,
 * and callers pass the page parameters in a Bundle.
 */
package com.selterel.garvotia.module.service.h5;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Opens a page in the hybrid (H5) web container. The address goes in the bundle under "u".
 */
public interface IVidHybirdService extends IBaseKeepProguardService {

    /**
     * No result comes back to the caller from this form.
     */
    void startPage(Context context, Bundle bundle);

    /**
     * Like startPage(Context, Bundle); onResult runs when the page returns.
     */
    void startPage(Context context, Bundle bundle, Function0<Unit> onResult);
}
