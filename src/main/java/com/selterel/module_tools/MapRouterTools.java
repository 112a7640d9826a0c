/*
 * Router map subclass whose onCreate has an empty body and does not call the parent's version.
 */
package com.selterel.module_tools;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class MapRouterTools extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {

    }

}
