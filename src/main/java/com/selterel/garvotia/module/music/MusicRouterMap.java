/*
 * Extends the XML router map base with an empty onCreate hook.
 */
package com.selterel.garvotia.module.music;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class MusicRouterMap extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {

    }
}
