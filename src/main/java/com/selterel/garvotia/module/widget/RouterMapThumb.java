/*
 * Subclass of AdvanceRouterMapXML whose onCreate override has an empty body.
 */
package com.selterel.garvotia.module.widget;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterMapThumb extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {

    }
}
