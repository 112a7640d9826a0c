/*
 * A router map whose creation hook does nothing; VidCameraServiceImpl names it as its branch.
 */
package com.selterel.garvotia.module.tool.camera;

import com.dordeno.vivashow.router.AdvanceRouterMapXML;

public class RouterCameraMap extends AdvanceRouterMapXML {

    @Override
    public void onCreate() {
    }

}
