/*
 * Router map subclass whose onCreate hook only writes one log entry under the shared tag.
 */
package com.dordeno.wecycle.module.db;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;
import com.selterel.mobile.log.AppLogger;

public class RouterDBMap extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {
        AppLogger.log("AdvanceRouterMapXMLV2", "init tools RouterDBMap");
    }
}
