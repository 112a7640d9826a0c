/*
 * Holds process-wide state in plain static fields: three boolean switches with alias fields, two
 * referral strings and a start-cost counter, alongside many string key constants. Nothing here is
 * synchronized or persisted. Every value therefore starts from its initializer in each process,
 * and a write on one thread has no guaranteed visibility on another.
 */
package com.privatra.vivashow.library.commonutils;

public class AppBuildFlags {
    /**
     * Starts false, as do its seven aliases, so they agree until a setter runs; assigning this
     * field directly leaves the aliases unchanged.
     */
    public static boolean pendingFlag = false;
    /**
     * The only switch that defaults to true and the only one without aliases; setFeatureEnabled
     * writes just this field.
     */
    public static boolean featureEnabled = true;
    /**
     * Starts false together with DEBUG and IS_DEBUG; setReportedFlag is the call that updates all
     * three.
     */
    public static boolean reportedFlag = false;
    /**
     * reportedFlag (DEBUG, IS_DEBUG) and pendingFlag (TEST_MODE, TEST_BUILD, IS_PENDING, IS_QA, TEST, IS_TEST, IS_TEST_BUILD) under the names many
     * callers read; the two setters keep them equal.
     */
    public static boolean DEBUG = false, IS_DEBUG = false, TEST_MODE = false, TEST_BUILD = false, IS_PENDING = false, IS_QA = false, TEST = false, IS_TEST = false, IS_TEST_BUILD = false;


    public static final String APP_LAST_UPLOAD_APP_INFO_TIMESTAMP = "APP_LAST_UPLOAD_APP_INFO_TIMESTAMP";
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, below the int limit of 2,147,483,647, so the
     * product fits; multiplying it by 4 or more in int arithmetic would overflow.
     */
    public static final int ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000;

    public static void setGooglePlayRefer(String googlePlayRefer) {
        AppBuildFlags.googlePlayRefer = googlePlayRefer;
    }

    /**
     * Null until setGooglePlayRefer is called, and that setter accepts null, so readers can see
     * null at any time.
     */
    public static String googlePlayRefer = null;

    public static void setPendingFlag(boolean pendingFlag) {
        AppBuildFlags.pendingFlag = pendingFlag;
        // Chained assignment evaluates right to left, so all seven aliases receive the same
        // pendingFlag value in one statement.
        TEST_MODE = TEST_BUILD = IS_PENDING = IS_QA = TEST = IS_TEST = IS_TEST_BUILD = pendingFlag;
    }

    public static void setFeatureEnabled(boolean featureEnabled) {
        AppBuildFlags.featureEnabled = featureEnabled;
    }

    public static void setReportedFlag(boolean reportedFlag) {
        AppBuildFlags.reportedFlag = reportedFlag;
        // Same pattern for the two debug aliases.
        DEBUG = IS_DEBUG = reportedFlag;
    }


    public static void setShareRefer(String shareRefer) {
        AppBuildFlags.shareRefer = shareRefer;
    }

    /**
     * From here down each constant is a string key; callers only ever see the text, so renaming a
     * constant keeps the key while editing its value makes it a different key.
     */
    public static final String DC_KEY_SPLASH_AD_DATA = "DC_KEY_SPLASH_AD_DATA";
    public static final String APP_MUSIC_LIST_INDEX = "APP_MUSIC_LIST_INDEX";
    public static final String IS_CREATED_TEMPLATE = "sp_key_is_created_template";
    public static final String TEMPLATE_FIRST_GUIDE = "sp_key_template_first_guide";
    public static final String TEMPLATE_TEXT_CHANGE_GUIDE = "sp_key_template_text_change_guide";
    public static final String REPORT_EXCEPTION_XY_APP_KEY = "sp_key_report_exception_xy_app_key";
    public static final String BACKGROUND_BADGE_TIMES = "background_badgeTimes";
    public static final String FCM_BADGE_TIMES = "fcm_badgeTimes";
    public static final String FIRST_SCAN_FACE_IMAGE = "sp_key_first_scan_face_image";
    public static final String EXPORT_TEMPLATE_NUM = "sp_key_export_template_num";
    public static final String TEMPLATE_BEATS_TAB_GUIDE = "sp_key_template_beats_tab_guide";
    public static final String VIDEO_SHARE_GUIDE = "sp_key_video_share_guide";
    public static final String HOME_ALREADY_SEARCH = "sp_key_home_already_search";
    public static final String LOCAL_EXPORTED_SUCCESS_TIP = "sp_key_local_exported_success_tip";
    public static final String LAST_START_COST_TIME_V118 = "sp_key_last_start_cost_timev118";
    public static final String LAST_START_MODE_118 = "sp_key_last_start_mode_118";
    public static final String REFRESH_TEMPLATE_TIME_FROM_LEAVE_APP = "sp_key_refresh_template_time_from_leave_app";
    public static final String GP_DISCOUNT_PAGE_LAUNCH_TIME = "sp_gp_discount_page_launch_time";
    public static final String INTENT_BUNDLE = "intent_bundle";
    public static final String PREFIX_TEMPLATE_START_TIME = "prefix_template_start_time_";
    public static final String KEY_GUIDE_SHOWN_INT = "key_guide_shown_int";
    public static final String MORE = "more";
    public static final String KEY_SUBS_JUMP = "key_subs_jump";
    public static final String INIT_FAVORITES = "sp_init_favorites";
    public static final String CODE_68 = "68";
    public static final String IS_GO_TO_LIKE = "is_go_to_like";
    public static final String DEVICE_ID = "device_id";
    public static final String CAN_SHOW_FREE_UP = "sp_key_can_show_free_up";
    public static final String DEVICE_ID_NOT_DIGEST = "device_id_not_digest";
    public static final String SHOW_FREE_UP_TIME = "sp_key_show_free_up_time";
    public static final String DEVICE_REGISTER_TIME = "device_register_time";
    public static final String DEBUG_AD = "sp_key_debug_ad";
    public static final String SELECT_COMMUNITY_FLAG = "select_community_flag";
    public static final String VCM_ABTEST_DATA = "vcm_abtest_data";
    public static final String APP_FIRST_OPEN_DATE = "app_first_open_date";
    public static final String APP_FIRST_OPEN_TIME = "app_first_open_time";
    public static final String FLAG_HAS_BRANCH_RECORD = "flag_has_branch_record";
    public static final String LAN_TAG = "sp_key_lan_tag";
    public static final String ONLY_LYRICS_SONGS = "only_lyrics_songs";
    //是否展示Music页面引导Dialog
    public static final String SHOW_MUSIC_GUIDE_DIALOG = "show_music_guide_dialog";
    public static final String PUSH_STYLE = "SP_KEY_PUSH_STYLE";
    public static final String SHOW_INS_FEED_COPY = "SP_SHOW_INS_FEED_COPY";
    public static final String GOOGLE_PLAY_REFER = "googlePlayRefer";
    public static final String HAS_HANDLE_GP_REFER = "hasHandleGpRefer";
    public static final String SHARE_REFER_TTID = "shareReferTtid";
    public static final String DEEPLINK_URI_QUERY = "deeplink_uri_query";
    /**
     * 广告名称参数
     **/
    public static final String MEDIA_SOURCE = "sp_media_source";
    /**
     * 系列参数
     **/
    public static final String CAMPAIGN = "sp_campaign";
    /**
     * 广告系列参数
     **/
    public static final String ADSET = "sp_adset";
    /**
     * 明细参数
     **/
    public static final String DETAIL_DELIVERY = "sp_detail_delivery";
    public static final String PRE_REFERRER_INVITED_RESTART="pre_referrer_invited_restart";
    public static String shareRefer = null;        //由share进入

    /**
     * Zero until setLastStartCost stores a value; the accessors add no checks, so negative values
     * pass through unchanged.
     */
    public static int lastStartCost = 0;

    public static int getLastStartCost() {
        return lastStartCost;
    }

    public static void setLastStartCost(int lastStartCost) {
        AppBuildFlags.lastStartCost = lastStartCost;
    }
}
