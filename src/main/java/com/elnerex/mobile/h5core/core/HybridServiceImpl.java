/*
 * Implements the hybrid service as a thin facade: session, page, plugin-config, provider and exit
 * calls are each forwarded unchanged to the extension service held in mXYService. Business startup
 * parameters go to the parameter parser instead, and release is left to the parent target, so this
 * class keeps no state of its own.
 */
package com.elnerex.mobile.h5core.core;

import com.elnerex.mobile.h5api.api.H5BizParam;
import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5PluginConfig;
import com.elnerex.mobile.h5api.api.H5Session;
import com.elnerex.mobile.h5api.provided.H5ProviderManager;
import com.elnerex.mobile.h5api.service.HybridExtService;
import com.elnerex.mobile.h5api.service.HybridService;

public class HybridServiceImpl extends H5CoreTarget implements HybridService {

    public static final String TAG = "H5Service";

    /**
     * Fetched once when the object is built; every session and page lives in this instance, which
     * other code using getInstance also reaches.
     */
    private HybridExtService mXYService = HybridExtServiceImpl.getInstance();

    @Override
    public void addBizStartUpParam(H5BizParam param) {
        // Startup parameters bypass the extension service and are stored by the parser.
        H5ParamParser.getInstance().addParam(param);
    }

    @Override
    public HybridService addPluginConfig(H5PluginConfig paramH5PluginConfig) {
        mXYService.addPluginConfig(paramH5PluginConfig);
        // Returning this lets several plugin configs be added in one chained call.
        return this;
    }

    @Override
    public boolean addSession(H5Session session) {
        return mXYService.addSession(session);
    }

    @Override
    public H5Page createPage(H5Context h5Context, H5Bundle bundle) {
        return mXYService.createPage(h5Context, bundle);
    }

    @Override
    public boolean exitService() {
        return mXYService.exitService();
    }

    @Override
    public H5ProviderManager getProviderManager() {
        return mXYService.getProviderManager();
    }

    @Override
    public H5Session getSession(String id) {
        return mXYService.getSession(id);
    }

    @Override
    public H5Session getTopSession() {
        return mXYService.getTopSession();
    }

    @Override
    public void onRelease() {
        // Only the parent's release runs; the extension service and its sessions are not released
        // here.
        super.onRelease();
    }

    @Override
    public boolean removeSession(String id) {
        return mXYService.removeSession(id);
    }

    @Override
    public boolean startPage(H5Context h5Context, H5Bundle bundle) {
        return mXYService.startPage(h5Context, bundle);
    }

}
