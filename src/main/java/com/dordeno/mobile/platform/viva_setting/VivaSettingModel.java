package com.dordeno.mobile.platform.viva_setting;

/**
 * Debug settings of the platform layer.
 */
public class VivaSettingModel {
    public ServerType mServerType = ServerType.Production;
}
