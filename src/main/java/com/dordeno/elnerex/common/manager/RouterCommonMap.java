/*
 * Router map subclass whose onCreate only writes one log entry; init is an empty public hook.
 */
package com.dordeno.elnerex.common.manager;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;
import com.selterel.mobile.log.AppLogger;

public class RouterCommonMap extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {
        AppLogger.log("AdvanceRouterMapXMLV2", "initFileDownloadUtils");
    }

    public final void init() {
    }
}
