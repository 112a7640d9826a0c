/*
 * Router map named by MastServiceImpl's annotation. Its onCreate registers no routes.
 */
package com.garvotia.mast;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class MastRouterMap extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {

    }
}
