/*
 * Subclass of AdvanceRouterMapXML whose onCreate override is left empty.
 */
package com.lorlavia.mobile.common.service;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterMetaInfo extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {
    }
}
