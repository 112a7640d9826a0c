/*
 * An empty subclass of AdvanceRouterMapXML, named as the branch in ModuleVideoServiceImpl's
 * annotation; onCreate adds nothing.
 */
package com.dordeno.vivashow.video;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

/**
 * Branch of the video module's services (the made-video data center and player), loaded by the
 * router the first time one of them is looked up.
 */
public class RouterMapVideo extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }
}
