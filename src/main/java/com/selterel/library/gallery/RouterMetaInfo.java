/*
 * Extends the router map base class; its onCreate hook does nothing.
 */
package com.selterel.library.gallery;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterMetaInfo extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {

    }
}
