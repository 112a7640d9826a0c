/*
 * Static accessors for device strings. Brand comes from Build; the rest are read from the engine's
 * class of the same simple name, which is why each call spells that class out in full.
 */
package com.dordeno.mobile.component.ai.model;

import android.os.Build;

/**
 * Device details sent with the model query and the download reports.
 */
public class DeviceInfo {

    public static String brand() {
        // A missing brand becomes "", so phoneModel never starts with "null".
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String model() {
        return com.dordeno.engine.event.DeviceInfo.getDeviceModel();
    }

    public static String phoneModel() {
        // Brand X and model Y give "X Y"; an empty brand still leaves the space, giving " Y".
        return brand() + " " + model();
    }

    public static String osVersion() {
        return com.dordeno.engine.event.DeviceInfo.getOsVersion();
    }

    /** The chip name, cut to its known SoC prefix ("QUALCOMM ... SM8150" gives "SM8150"). */
    public static String cpuName() {
        return SocNameParser.parseSocName(com.dordeno.engine.event.DeviceInfo.getCpuName());
    }

    public static String gpuName() {
        return com.dordeno.engine.event.DeviceInfo.getGpuName();
    }
}
