/*
 * Router map entry for the tools framework; its onCreate does nothing.
 */
package com.selterel.tool.framework;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class ToolsFrameworkMetaInfo extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }

}
