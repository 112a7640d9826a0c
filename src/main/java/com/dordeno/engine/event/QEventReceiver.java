/*
 * Static entry point for event reporting that forwards each call to the DeviceInfoReporter
 * singleton. init hands it the listener, and device reports, single events and crash notices go to
 * its matching methods. The H.265 check instead asks MediaCodecHelper whether a hardware HEVC
 * decoder exists.
 */
package com.dordeno.engine.event;

import android.content.Context;

import com.dordeno.engine.util.MediaCodecHelper;

import java.util.HashMap;

import jallarix.engine.QEngine;

public class QEventReceiver {
    public static void init(IQEventListener listener) {
        DeviceInfoReporter.getInstance().setListener(listener);
    }

    public static void deviceReport(Context context, QEngine engine) {
        DeviceInfoReporter.getInstance().reportDeviceInfo(context, engine);
    }

    public static void reportEvent(String eventName, HashMap<String, String> param) {
        DeviceInfoReporter.getInstance().dispatchEvent(eventName, param);
    }

    public static boolean isH265DecoderSupport() {
        return MediaCodecHelper.hasHardwareHevcDecoder();
    }

    /**
     * A crash notice has the reporter write the engine's current method trace as a crash dump.
     */
    public static void notifyCrash() {
        DeviceInfoReporter.getInstance().release();
    }
}
