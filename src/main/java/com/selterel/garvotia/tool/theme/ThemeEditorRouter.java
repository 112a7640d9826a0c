/*
 * Router branch named by the lyrics tab's annotation; onCreate does no setup.
 */
package com.selterel.garvotia.tool.theme;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class ThemeEditorRouter extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {

    }
}
