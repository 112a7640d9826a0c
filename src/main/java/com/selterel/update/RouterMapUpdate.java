/*
 * Extends AdvanceRouterMapXML with an empty onCreate; UpdateServiceImpl's annotation names this
 * class as its branch.
 */
package com.selterel.update;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterMapUpdate extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }
}
