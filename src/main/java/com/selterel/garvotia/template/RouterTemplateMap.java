/*
 * Subclasses AdvanceRouterMapXML and overrides onCreate with an empty body.
 */
package com.selterel.garvotia.template;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterTemplateMap extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }
}
