/*
 * Subclass of AdvanceRouterMapXML whose onCreate override has an empty body.
 */
package com.selterel.garvotia.module.tool.sticker;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class StickerRouterMap extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }
}
