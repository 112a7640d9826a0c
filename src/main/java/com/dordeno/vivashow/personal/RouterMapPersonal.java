/*
 * Router map for the personal module, whose onCreate only writes a debug log line.
 */
package com.dordeno.vivashow.personal;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;
import com.selterel.mobile.log.AppLogger;

public class RouterMapPersonal extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {
        AppLogger.debug("AdvanceRouterMapXMLV2", "init personal");
    }
}
