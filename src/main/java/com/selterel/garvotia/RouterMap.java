/*
 * Extends the XML router map base with an empty onCreate hook.
 */
package com.selterel.garvotia;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterMap extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {

    }
}
