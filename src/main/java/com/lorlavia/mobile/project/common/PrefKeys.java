/*
 * Preference key names; KEY_HW_SUPPORTED receives the latest hardware-encode answer from
 * HwCodecQuery.queryHWEncCap.
 */
package com.lorlavia.mobile.project.common;

public class PrefKeys {
    public static final String KEY_HW_SUPPORTED = "sp_key_is_support_hw";
    public static final String KEY_EXPORT_PROFILE = "sp_key_export_p";
    public static final String KEY_BITRATE_MULTIPLE = "sp_key_bitrate_multiple";
    public static final String KEY_THEME_BITRATE_MULTIPLE = "sp_key_theme_bitrate_multiple";
}
