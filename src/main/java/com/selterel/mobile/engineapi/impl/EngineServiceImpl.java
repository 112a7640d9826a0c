/*
 * A router-registered engine service that hands out one lazily created CommonEngineService and
 * keeps it for the life of this object.
 */
package com.selterel.mobile.engineapi.impl;

import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.mobile.engineapi.api.IEngineService;
import com.selterel.mobile.engineapi.api.common.CommonEngineService;
import com.selterel.mobile.engineapi.api.common.CommonEngineServiceImpl;

@LeafAnnotation(
        branch = @BranchAnnotation(name = "com.selterel.mobile.engineapi.RouterMetaInfo"),
        leafType = LeafType.SERVICE)
public class EngineServiceImpl implements IEngineService {

    private CommonEngineService iCommonEngineService;

    @Override
    public CommonEngineService getCommonEngineService() {
        // The first call creates the implementation and later calls return that same instance. The
        // check-and-create runs without a lock.
        if (iCommonEngineService == null) {
            iCommonEngineService = new CommonEngineServiceImpl();
        }
        return iCommonEngineService;
    }

    /**
     * Releasing does nothing, so the cached common service stays in the field.
     */
    @Override
    public void onRelease() {
    }
}
