/*
 * A router map subclass whose constructor and onCreate both do nothing.
 */
package com.dordeno.mobile.cloud.template;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class ModuleCloudEditorRouterMap extends AdvanceRouterMapXML {

    public ModuleCloudEditorRouterMap() {
    }

    @Override
    public void onCreate() {
    }
}
