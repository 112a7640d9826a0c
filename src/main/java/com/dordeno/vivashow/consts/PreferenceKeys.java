/*
 * Collects the string keys under which preference values are stored. The string, not the field
 * name, is what gets written, so renaming a field is harmless, but changing a value leaves earlier
 * data under the old key. Prefix and case styles differ (sp_key_, SP_KEY_, spkey_, sp_ or none),
 * so keys cannot be derived from one common prefix.
 */
package com.dordeno.vivashow.consts;

/**
 * Many fixed preference Key values
 */
public class PreferenceKeys {
    /**
     * Language and country are kept under two separate keys, so each can be read or cleared on its
     * own.
     */
    public static final String systemLanguage = "system_language";
    public static final String systemCountry = "system_country";
    /**
     * The service can be used for debugging to test the countryCode corresponding to the SIM card
     */
    public static final String simDebugCountry = "sp_key_system_country_sim_debug";
    /**
     * Differs from the next key only by the _en suffix, so the English selection and the general
     * selection are stored apart.
     */
    public static final String systemCommunityEnglish = "system_select_community_en";
    public static final String systemCommunity = "system_select_community";
    public static final String userFromTypeKey = "sp_key_user_from_type_key";
    public static final String useLocalEnglishFlag = "use_local_english_flag";
    public static final String pushLocalVideoThumbnail = "sp_push_local_video_thumbnail";
    public static final String pushLocalVideoId = "sp_push_local_video_id";
    public static final String doubleBackFlag = "sp_key_double_back_flag";
    public static final String pullDeviceLevelTime = "SP_KEY_PULL_DEVICE_LEVEL_TIME";
    public static final String deviceLevelInfo = "SP_KEY_DEVICE_LEVEL_INFO";
    public static final String todayTabShow = "tab_today_show";
    public static final String homeTabGuideShow = "home_tab_guide_show";
    public static final String firstFaceFusion = "first_face_fusion";
    public static final String personalRoV134 = "spkey_isPersonalRO_V134";
    public static final String firstSaverFeedback = "first_saver_feedback";
    /**
     * These three keys share the sp_key_vvc_ai_fx_ prefix, so all entries for that group can be
     * found by that prefix.
     */
    public static final String vvcAiFxMode = "sp_key_vvc_ai_fx_mode";
    public static final String vvcAiFxRequestTime = "sp_key_vvc_ai_fx_request_time";
    public static final String vvcAiFxGroupCode = "sp_key_vvc_ai_fx_group_code";
}
