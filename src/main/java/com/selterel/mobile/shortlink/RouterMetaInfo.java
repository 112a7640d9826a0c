/*
 * Router map for the shortlink module, named as the branch in BuildShortLinkServiceImpl's
 * annotation. Its onCreate does nothing.
 */
package com.selterel.mobile.shortlink;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterMetaInfo extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }
}
