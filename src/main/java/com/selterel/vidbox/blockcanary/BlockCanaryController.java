/*
 * Starts and stops BlockCanary main-thread block monitoring, installing it with the VidBox
 * configuration.
 */
package com.selterel.vidbox.blockcanary;

import android.content.Context;

import com.github.moduth.blockcanary.BlockCanary;

public class BlockCanaryController {

    public static void install(Context context){
        // A null context is ignored. The application context is passed on so the monitor does not
        // keep an activity.
        if(context == null){
            return;
        }
        BlockCanary aBlockCanary =
                BlockCanary.install(context.getApplicationContext(),
                        new VidBoxBlockCanaryConfig());
        aBlockCanary.start();
    }

    public static void stop(){
        BlockCanary blockCanary = BlockCanary.get();
        // Guards against no instance coming back, so stop can be called before install.
        if(blockCanary != null){
            blockCanary.stop();
        }
    }
}
