/*
 * Declares the music module's router map, whose onCreate does nothing.
 */
package com.selterel.garvotia.module.tool.music;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterMusicMap extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {
    }
}
