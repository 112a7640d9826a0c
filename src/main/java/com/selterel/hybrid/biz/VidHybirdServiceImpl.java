/*
 * Opens a page in the H5 container from a caller's Bundle. The bundle is copied, and an optional
 * result callback is registered with HybridExtServiceImpl, with its token added to the copy. The
 * copy is then wrapped in an H5Bundle and passed to a new HybridServiceImpl.
 */
package com.selterel.hybrid.biz;

import android.content.Context;
import android.os.Bundle;

import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5core.core.HybridExtServiceImpl;
import com.elnerex.mobile.h5core.core.HybridServiceImpl;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * IVidHybirdService: opens the bundle's page ("u" or "url") in the H5 container. Its router
 * branch, HybridBizRouterMap, gives the container its JS plugins when the service is first
 * looked up.
 */
public class VidHybirdServiceImpl implements IVidHybirdService {

    @Override
    public void startPage(Context context, Bundle bundle) {
        startPage(context, bundle, null);
    }

    @Override
    public void startPage(Context context, Bundle bundle, Function0<Unit> onResult) {
        // Copying keeps the token out of the caller's bundle; a null bundle gives an empty one.
        Bundle params = bundle == null ? new Bundle() : new Bundle(bundle);
        if (onResult != null) {
            // The HybridExtServiceImpl singleton keeps the callback; only the token it returns
            // travels in the page params.
            params.putString(HybridExtServiceImpl.KEY_EXIT_TOKEN,
                    HybridExtServiceImpl.getInstance().addExitCallback(onResult::invoke));
        }
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(params);
        new HybridServiceImpl().startPage(new H5Context(context), h5Bundle);
    }

    @Override
    public void onRelease() {
    }
}
