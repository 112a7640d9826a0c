/*
 * Router map subclass whose onCreate hook performs no registration.
 */
package com.selterel.garvotia.music.fragment;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class MusicFragmentRouterMap extends AdvanceRouterMapXML {
    @Override
    public void onCreate() {
    }
}
