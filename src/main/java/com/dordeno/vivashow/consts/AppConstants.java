/*
 * Groups the app's fixed strings into two nested holder classes: WebUrls, for web page addresses
 * and one share text, and FeatureFlagKeys, for debug and release key names. Nothing here runs.
 * Every field is a static final String set from a literal, so each is a compile-time constant that
 * javac copies into the classes that read it. A changed value therefore reaches a caller only
 * after that caller is recompiled as well.
 */
package com.dordeno.vivashow.consts;

/**
 * The outer class has no members of its own besides the two nested classes. It keeps the implicit
 * public constructor, so it can be instantiated, though the instance carries nothing.
 */
public class AppConstants {

    /**
     * Static nested, so its fields are reached as AppConstants.WebUrls.name without any outer
     * instance.
     */
    public static class WebUrls {
        /**
         * The three template pages share one host and path shape and differ only in the identifier
         * segment. The language marker is part of that path segment, not a query string after a
         * question mark, so a URL parser sees it as path text rather than as a parameter.
         */
        public static final String h5TemplateFirst="https://rc.statusapp.example/web/h5template/b8ff729d-e09f-4114-a8ee-29ac398ab649-language=en/dist/index.html";
        /**
         * Same layout as the first template page, with only the identifier segment changed, so
         * switching pages means swapping the whole constant rather than editing a parameter.
         */
        public static final String h5TemplateSecond = "https://rc.statusapp.example/web/h5template/8367b8e2-fc93-4fee-a777-37d4a0d177b0-language=en/dist/index.html";
        public static final String h5TemplateThird = "https://rc.statusapp.example/web/h5template/32919578-9109-4b5b-b087-5155395e0b4a-language=en/dist/index.html";
        /**
         * Its path uses the d/e form with a long identifier, whereas the edit link below uses the
         * plain d form with a different identifier.
         */
        public static final String googleFormFeedback =  "https://docs.google.com/forms/d/e/1FAIpQLSdluKFkCPsvfVSjX343FcyJJXkYrzfRE5efdyFvmGLAXBEMig/viewform";
        /**
         * Unlike the other addresses here, this one already ends in a real query string, so
         * anything appended to it must be joined with an ampersand rather than a question mark.
         */
        public static final String googleFormEdit =  "https://docs.google.com/forms/d/1tv4IjPKFcK5OUTI6acDnWxMBHgRygxA7af4AJ_Yq1KA/viewform?edit_requested=true";
        /**
         * Although it sits in WebUrls, this is a whole sentence with a store link at its end, not
         * a bare address, so it can be used as share text as it stands.
         */
        public static final String appShareMessage = "More status videos on DorsaZo! Get it for free ! https://play.google.com/store/apps/details?id=dorsazo.status.video.maker";

        /**
         * Points at a different static host from the template pages above, so moving the template
         * host does not move this page.
         */
        public static final String creatorApplyPage = "https://static-rc.resources.example/web/mast/mast-creator-apply-2022-5-11/dist/index.html";
    }

    /**
     * Keys mostly come in debug and release pairs, with debug values mostly in lower snake case
     * and release values in upper snake case. Most carry a version-like suffix inside the key text
     * itself, so raising that suffix produces a brand-new key that matches nothing stored under
     * the old one.
     */
    public static class FeatureFlagKeys {
        /**
         * The two keys of a pair need not share a suffix. Here the release key ends in a bare
         * number while the debug key has none, so one cannot be derived from the other just by
         * changing case.
         */
        public static final String releaseScreenshotTake = "RELEASE_SCREENSHOT_TAKE_V152";
        public static final String debugScreenshotTake = "debug_screenshot_take";

        /**
         * Suffix styles also differ within a pair, _V_3_5_0 here against _v3_5_0 in the debug
         * twin, so a lookup must use the exact constant rather than building the key from parts.
         */
        public static final String releaseCatchAllJavaCrash = "RELEASE_CATCH_ALL_JAVA_CRASH_V_3_5_0";
        public static final String debugCatchAllJavaCrash = "debug_catch_all_java_crash_v3_5_0";
        public static final String releaseExportError = "RELEASE_EXPORT_ERROR_V1_1_3";
        public static final String debugExportError = "debug_export_error_v1_1_3";
        /**
         * Has no debug counterpart in this class, unlike the keys around it.
         */
        public static final String releaseOpenXcrash = "RELEASE_OPEN_XCRASH";
        public static final String releaseNotificationVibration = "RELEASE_NOTIFICATION_VIBRATION_V3_5_6";
        public static final String debugNotificationVibration = "debug_notification_vibration_v3_5_6";
        public static final String releaseCloudBodySegment = "RELEASE_CLOUD_BODY_SEGMENT_V_1_1_4";
        public static final String debugCloudBodySegment = "debug_cloud_body_segment_v_1_1_4";
        public static final String releaseTemplateApiCacheOpen = "RELEASE_TEMPLATE_API_CACHE_OPEN";
        public static final String debugTemplateApiCacheOpen = "debug_template_api_cache_open";
        public static final String releaseNotificationUnfold = "RELEASE_NOTIFICATION_UNFOLD_V1_1_1";
        public static final String debugNotificationUnfold = "debug_notification_unfold_v1_1_1";
        public static final String releaseWhatsappShareTrim = "RELEASE_WHATSAPP_SHARE_TRIM_V_1_1_5";
        public static final String debugWhatsappShareTrim = "debug_whatsapp_share_trim_v_1_1_5";
        public static final String releasePreviewSimilarSwitch = "RELEASE_PREVIEW_SIMILAR_SWITCH";
        public static final String debugPreviewSimilarSwitch = "debug_preview_similar_switch";
        public static final String releaseStopPushList = "RELEASE_STOP_PUSH_LIST";
        public static final String debugStopPushList = "debug_stop_push_list";
        public static final String releaseExportLimit = "RELEASE_EXPORT_LIMIT_V_1_1_8";
        public static final String debugExportLimit = "debug_export_limit_v_1_1_8";
        public static final String releaseRecommendPersonalConfigs = "release_recommend_personal_configs";
        public static final String debugRecommendPersonalConfigs = "debug_recommend_personal_configs";
        public static final String releasePushTokenChange = "RELEASE_PUSH_TOKEN_CHANGE_V_3_6_1";
        public static final String debugPushTokenChange = "debug_push_token_change_v_3_6_1";
        public static final String releaseCloudForceMake = "RELEASE_CLOUD_FORCE_MAKE_V_1_1_8";
        public static final String debugCloudForceMake = "debug_cloud_force_make_v_1_1_8";
        /**
         * From here some pairs list the debug key before the release key. Order inside the class
         * has no effect on the values.
         */
        public static final String debugAdConfig = "debug_ad_config_v1_0_8";
        public static final String releaseAdConfig = "RELEASE_AD_CONFIG_V_1_0_8";

        public static final String debugVvcCropStyle = "debug_vvc_crop_style_v_1_1_9";
        public static final String releaseVvcCropStyle = "RELEASE_VVC_CROP_STYLE_V_1_1_9";
        public static final String debugAdVcmConfig = "debug_ad_vcm_config_v1_4_8";
        public static final String releaseAdVcmConfig = "RELEASE_AD_VCM_CONFIG_V_1_4_8";
        public static final String debugEditCutShare = "debug_edit_cut_share_v_1_2_2";
        public static final String releaseEditCutShare = "RELEASE_EDIT_CUT_SHARE_V_1_2_2";
        public static final String debugShareWater = "debug_share_water_v_4_0_5";
        public static final String releaseShareWater = "RELEASE_SHARE_WATER_V_4_0_5";
        public static final String debugEditCutDeeplink = "debug_edit_cut_deeplink_v_1_2_2";
        public static final String releaseEditCutDeeplink = "RELEASE_EDIT_CUT_DEEPLINK_V_1_2_2";
        public static final String debugTemplateTopn = "debug_template_topn_v_4_2_0";
        /**
         * The only field named with the upper-case key text itself rather than a camel-case name.
         * The string it holds is the same as its name.
         */
        public static final String RELEASE_TEMPLATE_TOPN_V_4_2_0 = "RELEASE_TEMPLATE_TOPN_V_4_2_0";
        public static final String debugKakaDomain = "debug_kaka_domain_v_4_4_7";
        public static final String releaseKakaDomain = "RELEASE_KAKA_DOMAIN_V_4_4_7";
        public static final String debugCreatorToTemplate = "debug_creator_to_template_v_4_2_1";
        public static final String releaseCreatorToTemplate = "RELEASE_CREATOR_TO_TEMPLATE_V_4_2_1";
        /**
         * Another key with only a release form, and unlike most it has no version suffix.
         */
        public static final String releaseApiMonitorConfigUrl = "RELEASE_API_MONITOR_CONFIG_URL";
        public static final String releaseDefaultTempGroup = "RELEASE_DEFAULT_TEMP_GROUP_V_4_2_1";
        public static final String debugDefaultTempGroup = "debug_default_temp_group_v_4_2_1";
        public static final String debugExportHd = "debug_export_hd_v_1_2_9";
        public static final String releaseExportHd = "RELEASE_EXPORT_HD_V_1_2_9";
        public static final String debugExposeReportDomain = "debug_expose_report_domain_v_4_3_0";
        public static final String releaseExposeReportDomain = "RELEASE_EXPOSE_REPORT_DOMAIN_V_4_3_0";
        public static final String debugTemplateDomain = "debug_template_domain_v_4_2_2";
        public static final String releaseTemplateDomain = "RELEASE_TEMPLATE_DOMAIN_V_4_2_2";
        public static final String debugUsageAbtestOpen = "DEBUG_USAGE_ABTEST_OPEN";
        public static final String releaseUsageAbtestOpen = "RELEASE_USAGE_ABTEST_OPEN";
        public static final String debugRatingConfig = "debug_rating_config_v_4_2_2";
        public static final String releaseRatingConfig = "RELEASE_RATING_CONFIG_V_4_2_2";
        public static final String debugTextConfig = "debug_text_config_v134";
        public static final String releaseTextConfig = "RELEASE_TEXT_CONFIG_V134";
        /**
         * Release-only, like the next key. Their suffixes have two and three numbers respectively,
         * so not even the suffix length is fixed.
         */
        public static final String releaseMarketAppId = "RELEASE_MARKET_APP_ID_V_2_0";
        public static final String releaseAppShareUrl = "RELEASE_APP_SHARE_URL_V2_1_0";
        public static final String releaseFaceFusionUserState = "RELEASE_FACE_FUSION_USER_STATE";
        public static final String debugFaceFusionUserState = "debug_face_fusion_user_state";
        /**
         * Also release-only; the pair after it returns to the debug and release layout.
         */
        public static final String releaseNotificationShowForeground = "RELEASE_NOTIFICATION_SHOW_FOREGROUND_V2_6_6";
        public static final String releaseSubscription = "RELEASE_SUBSCRIPTION_V_115";
        public static final String debugSubscription = "debug_subscription_v_115";
        public static final String releaseFeedbackSystemSwitch = "RELEASE_FEEDBACK_SYSTEM_SWITCH";
        public static final String debugFeedbackSystemSwitch = "debug_feedback_system_switch";
        public static final String debugOpenTopMusic = "debug_open_top_music_v2_8_1";
        public static final String releaseOpenTopMusic = "RELEASE_OPEN_TOP_MUSIC_V2_8_1";
        public static final String debugImageProcessConfig = "debug_image_process_config";
        public static final String releaseImageProcessConfig = "RELEASE_IMAGE_PROCESS_CONFIG";
        public static final String releaseShareChannel = "RELEASE_SHARE_CHANNEL_V_1_1_1";
        public static final String debugShareChannel = "debug_share_channel_v_1_1_1";
        public static final String debugHomeSaver = "debug_home_saver";
        public static final String releaseHomeSaver = "RELEASE_HOME_SAVER";
        public static final String debugCopyHashtag = "debug_copy_hashtag_v_1_2_1";
        public static final String releaseCopyHashtag = "RELEASE_COPY_HASHTAG_V_1_2_1";
        /**
         * Release-only, and it holds only a key name, not a link.
         */
        public static final String releaseMusicGuideUrl = "RELEASE_MUSIC_GUIDE_URL_V_2_9_4";
        public static final String debugBadge = "debug_badge_v_2_9_6";
        public static final String releaseBadge = "RELEASE_BADGE_V_2_9_6";
        public static final String debugInterestConfig = "debug_interest_config";
        public static final String releaseInterestConfig = "RELEASE_INTEREST_CONFIG";
        public static final String debugHomePageCount = "debug_home_page_count_v_1_2_2";
        public static final String releaseHomePageCount = "RELEASE_HOME_PAGE_COUNT_V_1_2_2";
        public static final String debugTabNewTip = "debug_tab_new_tip_v_1_2_2";
        public static final String releaseTabNewTip = "RELEASE_TAB_NEW_TIP_V_1_2_2";
        public static final String debugHomeFloaterBanner = "debug_home_floater_banner";
        public static final String releaseHomeFloaterBanner = "RELEASE_HOME_FLOATER_BANNER";
        /**
         * The release key comes first again here, and its suffix V_3_0_1 matches the debug twin
         * apart from case.
         */
        public static final String releaseRemoteHostConfig = "RELEASE_REMOTE_HOST_CONFIG_V_3_0_1";
        public static final String debugRemoteHostConfig = "debug_remote_host_config_v_3_0_1";
        public static final String debugSkipLogin = "debug_skip_login_v_3_3_3";
        public static final String releaseSkipLogin = "RELEASE_SKIP_LOGIN_V_3_3_3";
        public static final String debugSaverFeedback = "debug_saver_feedback";
        public static final String releaseSaverFeedback = "RELEASE_SAVER_FEEDBACK";
        public static final String debugEditFeedback = "debug_edit_feedback";
        public static final String releaseEditFeedback = "RELEASE_EDIT_FEEDBACK";
        public static final String debugTemplateShareConfig = "debug_template_share_config_v_4_3_2";
        public static final String releaseTemplateShareConfig = "RELEASE_TEMPLATE_SHARE_CONFIG_V_4_3_2";
        /**
         * This pair's suffix has no V prefix at all, so the exact constant is the only reliable
         * way to name it.
         */
        public static final String debugLocalNotification = "debug_local_notification_3_3_6";
        public static final String releaseLocalNotification = "RELEASE_LOCAL_NOTIFICATION_3_3_6";
        public static final String debugLTempShareConfig = "debug_l_temp_share_config_v_4_3_2";
        public static final String releaseLTempShareConfig = "RELEASE_L_TEMP_SHARE_CONFIG_V_4_3_2";
        public static final String releaseAliyunUphostHttp = "RELEASE_ALIYUN_UPHOST_HTTP_V_3_4_2";
        public static final String debugAliyunUphostHttp = "debug_aliyun_uphost_http_v_3_4_2";
        /**
         * A pair with no version suffix, so its key text stays the same across releases unless it
         * is edited here.
         */
        public static final String debugSamplingRatio = "debug_sampling_ratio";
        public static final String releaseSamplingRatio = "RELEASE_SAMPLING_RATIO";
        public static final String releaseLocalPushConfig = "RELEASE_LOCAL_PUSH_CONFIG_V_3_4_8";
        public static final String debugLocalPushConfig = "debug_local_push_config_v_3_4_8";
        public static final String debugShareWhatsappConfig = "debug_share_whatsapp_config_v_4_3_2";
        public static final String releaseShareWhatsappConfig = "RELEASE_SHARE_WHATSAPP_CONFIG_V_4_3_2";
        public static final String debugRecommendConfig = "debug_recommend_config";
        public static final String releaseRecommendConfig = "RELEASE_RECOMMEND_CONFIG";
        public static final String debugTestWorkManagerPlan = "debug_test_work_manager_plan_v_3_4_0";
        public static final String releaseTestWorkManagerPlan = "RELEASE_TEST_WORK_MANAGER_PLAN_V_3_4_0";
        public static final String debugTemplatePreviewShareConfig = "debug_template_preview_share_config_v_1_2_1";
        public static final String releaseTemplatePreviewShareConfig = "RELEASE_TEMPLATE_PREVIEW_SHARE_CONFIG_V_1_2_1";
        public static final String debugH265Switch = "debug_h265_switch";
        public static final String releaseH265Switch = "RELEASE_H265_SWITCH";
        public static final String debugPushShowStyle = "debug_push_show_style_1_1_1";
        public static final String releasePushShowStyle = "RELEASE_PUSH_SHOW_STYLE_1_1_1";
        public static final String debugMastShare = "debug_mast_share_v_3_5_0";
        public static final String releaseMastShare = "RELEASE_MAST_SHARE_V_3_5_0";
        public static final String debugOpenPictureTab = "debug_open_picture_tab";
        public static final String releaseOpenPictureTab = "RELEASE_OPEN_PICTURE_TAB";
        public static final String debugHomeShare = "debug_home_share_v_4_3_9";
        public static final String releaseHomeShare = "RELEASE_HOME_SHARE_V_4_3_9";
        public static final String debugTemplateSearch = "debug_template_search_v_4_3_5";
        public static final String releaseTemplateSearch = "RELEASE_TEMPLATE_SEARCH_V_4_3_5";
        public static final String debugSwitchAiModelDownload = "debug_switch_ai_model_download";
        public static final String releaseSwitchAiModelDownload = "RELEASE_SWITCH_AI_MODEL_DOWNLOAD";
        public static final String debugFail2UpLog = "debug_fail_2_up_log_v3_5_6";
        public static final String releaseFail2UpLog = "RELEASE_FAIL_2_UP_LOG_V3_5_6";
        /**
         * Last pair. A new key can go anywhere in the class, but its string must differ from every
         * existing one, or two flags would share a key.
         */
        public static final String debugAutoCrop = "debug_auto_crop_v_4_3_6";
        public static final String releaseAutoCrop = "RELEASE_AUTO_CROP_V_4_3_6";
    }

}
