/*
 * Static entry point that forwards each call to the DeviceLogin singleton, so callers never handle
 * that instance directly.
 */
package com.dordeno.mobile.platform.device;

import com.dordeno.mobile.platform.device.model.DeviceConfig;
import com.dordeno.mobile.platform.device.model.DeviceUserInfo;

public class DeviceManager {



    public static void refresh() {
        DeviceLogin.getInstance().refresh();
    }

    public static void fetchDeviceInfo(DeviceStatusCallback callback) {
        DeviceLogin.getInstance().fetchDeviceInfo(callback);
    }

    /**
     * 设置是否禁用收集信息
     *
     * @param collectEnabled true表示启用，false表示禁用
     */
    public static void setCollectEnabled(boolean collectEnabled) {
        // The flag is passed straight to register, so changing it starts a registration call
        // rather than only storing a setting.
        DeviceLogin.getInstance().register(collectEnabled);
    }

    /**
     * 获取登录用户信息
     */
    public static DeviceUserInfo getUserInfo() {
        return DeviceLogin.getInstance().getOrLoadUserInfo();
    }

    /**
     * 获取Device的UUID
     */
    public static String getUuid() {
        return DeviceLogin.getInstance().getUuid();
    }

    public static void updateConfig(DeviceConfig config) {
        // Passes the config to init, so an update goes through the same path as the initial setup.
        DeviceLogin.getInstance().init(config);
    }

}
