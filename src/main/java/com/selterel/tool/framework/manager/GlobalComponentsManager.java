/*
 * Probes a valid audio sample rate on a new background thread, stores it in the shared
 * AppConstants field and logs how long the probe took.
 */
package com.selterel.tool.framework.manager;

import android.content.Context;

import com.privatra.jallarix.common.AppConstants;
import com.selterel.mobile.log.AppLogger;
import com.selterel.moblle.camera.api.MediaRecorderEngine;

public class GlobalComponentsManager {

    public static final String TAG = "GlobalComponentsManager";

    /**
     * The lock covers only starting the thread. The field is written later, so code that reads it
     * before the probe ends sees its earlier value.
     */
    public static synchronized void initGlobalComponents(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                AppConstants.audioSampleRate = MediaRecorderEngine.getValidAudioSampleRate(context, false);
                AppLogger.log(TAG, "initGlobalComponents, cost:" + (System.currentTimeMillis() - startTime));
            }
        }).start();
    }

}
