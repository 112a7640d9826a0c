/*
 * Declares string constants used as keys: four for custom beauty settings (level, white, smooth,
 * slim), one for a composite config and one for a new-user marker.
 */
package com.selterel.garvotia.module.tool.camera2.config;

public interface CameraPrefKeys {

    /**
     * customize beauty
     */
    String BEAUTY_CUSTOM_LEVEL_KEY = "sp_camera_beauty_custom_level";
    String BEAUTY_CUSTOM_WHITE_KEY = "sp_camera_beauty_custom_white";
    String BEAUTY_CUSTOM_SMOOTH_KEY = "sp_camera_beauty_custom_smooth";
    String BEAUTY_CUSTOM_SLIM_KEY = "sp_camera_beauty_custom_slim";

    /**
     * composite config
     */
    String COMPOSITE_CONFIG_KEY = "KEY_COMPOSITE_CONFIG";

    /**
     * new user
     */
    String NEW_USER_KEY = "KEY_NEW_USER";

}
