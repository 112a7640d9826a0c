/*
 * Service leaf that the annotation binds to the RouterAppNoLazyFramework branch; only init does
 * work, asking ComponentManager to set up the router map for the leaf registered under this
 * service interface, while the lifecycle callbacks are empty.
 */
package com.selterel.module.app.fragment;

import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.router.ComponentManager;
import com.selterel.garvotia.module.service.IAppNotLazyFrameworkService;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.module.app.fragment.RouterAppNoLazyFramework"), leafType = LeafType.SERVICE)
public class AppNotLazyFrameworkServiceImpl implements IAppNotLazyFrameworkService {

    @Override
    public void init() {
        // Runs RouterAppNoLazyFramework.onCreate (this leaf's branch) unless the lookup already did.
        ComponentManager manager = ComponentManager.getInstance();
        manager.initRouterMap(manager.leafRegistry.findByClass(IAppNotLazyFrameworkService.class));
    }

    /**
     * Left empty; setup happens in init.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onStop() {

    }
}
