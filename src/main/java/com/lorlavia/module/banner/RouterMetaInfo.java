/*
 * Router map subclass whose onCreate adds nothing.
 */
package com.lorlavia.module.banner;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterMetaInfo extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }
}
