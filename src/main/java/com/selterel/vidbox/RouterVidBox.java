/*
 * Extends AdvanceRouterMapXML with an empty onCreate; VidBoxService's annotation names this class
 * as its branch.
 */
package com.selterel.vidbox;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterVidBox extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }
}
